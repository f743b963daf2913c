/*
 * Turns the device state's grill mode into the label shown for pellet cooking. While the device is
 * running, that label is the current grill's name from the view model.
 */
package com.pelnolio.iotconnect.utilities

import android.content.res.Resources
import logging.Logger
import com.pelnolio.Grill
import com.pelnolio.GrillModeType
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.IotGrill
import java.util.Objects

fun Resources.pelletCookModeDisplay(
    deviceStateVM: DeviceStateViewModel,
    deviceState: DeviceStateViewModel.DeviceState
): String {

    val optGrill = deviceStateVM.grill.value
    // When no grill is present, it builds an IotGrill named with default_grill_name, so the
    // running label still has text.
    val activeGrill = if (optGrill.isPresent) {
        optGrill.get()
    } else IotGrill(
        Grill(
            "",
            name = getString(R.string.default_grill_name),
        ), "", false
    )

    deviceState.grillModel
    val grillMode = deviceState.grillMode
    Objects.toString(grillMode.mode)
    Logger.log()
    deviceState.isTransitioning
    Logger.log()
    // RUN, HIGH or FAN gives the startup label while transitioning, and the grill name otherwise.
    // STANDBY gives the shutdown or standby label. FEED gives the feed label, and every other mode
    // gives an empty string.
    return when (grillMode.mode) {

        GrillModeType.RUN, GrillModeType.HIGH, GrillModeType.FAN -> {
            if (deviceState.isTransitioning) {
                getString(R.string.label_startup)
            } else {
                activeGrill.grill.name
            }
        }
        GrillModeType.STANDBY -> {
            if (deviceState.isTransitioning) {
                getString(R.string.label_shutdown)
            } else {
                getString(R.string.label_standby)
            }
        }
        GrillModeType.FEED -> getString(R.string.label_feed)
        else -> ""
    }
}
