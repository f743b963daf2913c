/*
 * Maps each device state to its cook mode through getCookMode, for use in an RxJava map step.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.ui.home.GrillCookMode
import io.reactivex.rxjava3.functions.Function

object CookModeSelector : Function<DeviceStateViewModel.DeviceState, GrillCookMode> {
    override fun apply(it: DeviceStateViewModel.DeviceState) = it.getCookMode()
}
