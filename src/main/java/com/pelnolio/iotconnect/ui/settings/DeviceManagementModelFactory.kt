/*
 * Lets ViewModelProvider build a DeviceManagementViewModel from the kitchen, the device state view
 * model and the authentication this factory holds.
 */
package com.pelnolio.iotconnect.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.server.CCAuthentication

/**
 * Whatever class is requested, this factory always builds a DeviceManagementViewModel.
 */
class DeviceManagementModelFactory(
    private val kitchen: OutdoorKitchen,
    private val deviceStateVM: DeviceStateViewModel,
    private val auth: CCAuthentication
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored. The unchecked cast holds only when T is DeviceManagementViewModel
        // or a supertype of it.
        return DeviceManagementViewModel(kitchen, deviceStateVM, auth) as T
    }
}
