/*
 * Realm model tying a session string and a mac to a list of RecordItem samples.
 */
package com.pelnolio.iotconnect.graphs.data

import io.realm.RealmList
import io.realm.RealmModel

open class RealmCookRecord : RealmModel {
    open var session: String? = ""
    open var mac: String? = ""
    open var data: RealmList<RecordItem> = RealmList()
}
