/*
 * Maps a device state to the probe count of its grill model, a Byte, for use in an RxJava map.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import io.reactivex.rxjava3.functions.Function

object ProbeCountSelector : Function<DeviceStateViewModel.DeviceState, Byte> {
    override fun apply(it: DeviceStateViewModel.DeviceState) = it.grillModel.probeCount
}
