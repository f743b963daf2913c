/*
 * Realm model holding the same four settings flags; the init block gives every instance id 1.
 */
package com.pelnolio.iotconnect.data

import io.realm.RealmModel

open class AppSettings: RealmModel {

    var id: Long

    var isCelsius: Boolean = false
    var keepPhoneAwake: Boolean = false
    var bleOnly: Boolean = false
    var termsAccepted: Boolean = false

    init {
        id = 1L // Only one AppSettings object
    }
}
