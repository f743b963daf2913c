/*
 * Process-wide settings stored in an AppSettingsStore over SharedPreferences. settingsPreferences
 * must be assigned before first use, because the lazy store is built from it. Every setter writes
 * through and saves at once, and keepPhoneAwake also publishes its new value.
 */
package com.pelnolio.iotconnect

import android.content.SharedPreferences
import com.pelnolio.iotconnect.data.AppPreferences
import com.pelnolio.iotconnect.data.AppSettingsStore
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

object ApplicationSettings {
    private val settings: AppSettingsStore by lazy { AppPreferences(settingsPreferences) }

    internal lateinit var settingsPreferences: SharedPreferences

    var isCelsius: Boolean
        get() = settings.isCelsius
        set(value) {
            settings.isCelsius = value
            save()
        }

    var keepPhoneAwake: Boolean
        get() = settings.keepPhoneAwake
        set(value) {
            settings.keepPhoneAwake = value
            KEEP_AWAKE_SUBJ.onNext(value)
            save()
        }

    var termsAccepted: Boolean
        get() = settings.termsAccepted
        set(value) {
            settings.termsAccepted = value
            save()
        }

    /**
     * Starts with the value stored at first access, and gives each new subscriber the latest
     * value.
     */
    val keepAwakeObservable: Observable<Boolean> by lazy { BehaviorSubject.createDefault(keepPhoneAwake) }
    /**
     * Same object as keepAwakeObservable, cast so the setter can emit into it.
     */
    private val KEEP_AWAKE_SUBJ by lazy { keepAwakeObservable as BehaviorSubject<Boolean> }

    private fun save() {
        settings.saveToStorage()
    }

    /**
     * Each assignment saves on its own, so a reset performs four saves.
     */
    fun restoreDefaults() {
        isCelsius = false
        keepPhoneAwake = false
        termsAccepted = false
        setBluetoothOnly(false)
    }

    private fun setBluetoothOnly(value: Boolean) {
        settings.bleOnly = value
        save()
    }
}
