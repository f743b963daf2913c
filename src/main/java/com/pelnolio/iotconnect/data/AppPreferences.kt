/*
 * Keeps four boolean app settings in SharedPreferences. Construction loads them, callers change
 * the properties in memory, and saveToStorage writes all four back in one edit. Nothing is
 * persisted until saveToStorage is called.
 */
package com.pelnolio.iotconnect.data

import android.content.SharedPreferences

class AppPreferences(private val sharedPrefs: SharedPreferences) : AppSettingsStore {
    private val celsiusKey = "IS_CELSIUS"
    private val keepAwakeKey = "KEEP_AWAKE"
    private val bleOnlyKey = "BLE_ONLY"
    private val termsAcceptedKey = "TERMS_ACCEPTED"

    /**
     * These properties have no initializers; the init block below must assign every one before the
     * object is used.
     */
    override var isCelsius: Boolean

    override var keepPhoneAwake: Boolean

    override var bleOnly: Boolean

    override var termsAccepted: Boolean

    /**
     * All four keys go into a single editor. apply() writes asynchronously, so a later read sees
     * the new values in memory before they reach disk.
     */
    override fun saveToStorage() {
        sharedPrefs.edit()
            .putBoolean(celsiusKey, isCelsius)
            .putBoolean(keepAwakeKey, keepPhoneAwake)
            .putBoolean(bleOnlyKey, bleOnly)
            .putBoolean(termsAcceptedKey, termsAccepted)
            .apply()
    }

    init {
        // Load the stored values, defaulting to false
        isCelsius = sharedPrefs.getBoolean(celsiusKey, false)
        keepPhoneAwake = sharedPrefs.getBoolean(keepAwakeKey, false)
        bleOnly = sharedPrefs.getBoolean(bleOnlyKey, false)
        termsAccepted = sharedPrefs.getBoolean(termsAcceptedKey, false)
    }

}
