/*
 * Builds the view model for any requested class by always constructing a DeviceStateViewModel from
 * the constructor's dependencies. The unchecked cast means a request for any other type fails with
 * ClassCastException where the caller uses the result.
 */
package com.pelnolio.iotconnect.appstate

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelnolio.iotconnect.StringProvider
import com.pelnolio.iotconnect.server.CCAuthentication
import com.lightningkite.rx.ValueSubject

class DashboardVMFactory (
    private val auth: CCAuthentication,
    private val kitchen: OutdoorKitchen,
    private val grillApi: ICCGrillApi,
    private val prefs: SharedPreferences,
    private val stringProvider: StringProvider,
    private val deviceStateObservable: ValueSubject<DeviceStateViewModel.DeviceState>?
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DeviceStateViewModel(auth, kitchen, grillApi, prefs, stringProvider, deviceStateObservable) as T
    }
}
