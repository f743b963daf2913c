/*
 * Contract for the four boolean settings plus an explicit save step.
 */
package com.pelnolio.iotconnect.data

interface AppSettingsStore {
    var isCelsius: Boolean
    var keepPhoneAwake: Boolean
    var bleOnly: Boolean
    var termsAccepted: Boolean
    fun saveToStorage()
}
