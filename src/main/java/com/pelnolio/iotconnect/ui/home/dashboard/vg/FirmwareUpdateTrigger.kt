/*
 * Opens the firmware update screen on the activity's shared dialog stack when true arrives; false
 * does nothing.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.ui.updates.FirmwareUpdateVG
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.functions.Consumer

class FirmwareUpdateTrigger(private val dependency: ActivityAccess) : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        // The active grill is read from the base activity's kitchen at the time of the emission,
        // not when the trigger is built.
        if (it) PelnoLioConnectActivity.dialogStack.push(
            FirmwareUpdateVG(
                PelnoLioConnectActivity.dialogStack,
                dependency.baseActivity().kitchen.activeGrill
            )
        )
    }
}
