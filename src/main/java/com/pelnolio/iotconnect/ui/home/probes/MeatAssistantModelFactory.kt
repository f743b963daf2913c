/*
 * Builds a MeatAssistantModel from the string provider, outdoor kitchen and device state view
 * model passed to this factory, so a ViewModelProvider can create it with those dependencies.
 */
package com.pelnolio.iotconnect.ui.home.probes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelnolio.iotconnect.StringProvider
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.OutdoorKitchen

class MeatAssistantModelFactory(
    private val stringProvider: StringProvider,
    private val kitchen: OutdoorKitchen,
    private val deviceStateVM: DeviceStateViewModel,
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is not checked, so this always returns a MeatAssistantModel,
        // unchecked-cast to whatever T the caller asked for.
        return MeatAssistantModel(stringProvider, kitchen, deviceStateVM) as T
    }
}
