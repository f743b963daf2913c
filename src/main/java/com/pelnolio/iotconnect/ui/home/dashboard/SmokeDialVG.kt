/*
 * Builds the smoke-level dial: it inflates a DialBinding, applies the shared handle and dial
 * settings, then follows the pellet cook view model's active tab until the view is removed.
 */
package com.pelnolio.iotconnect.ui.home.dashboard

import android.view.View
import com.pelnolio.iotconnect.databinding.DialBinding
import com.pelnolio.iotconnect.ui.home.dashboard.state.PelletCookViewModel
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import io.reactivex.rxjava3.kotlin.addTo

class SmokeDialVG(
    internal val pelletVM: PelletCookViewModel,
    private val dialConfiguration: DialConfiguration
) : ViewGenerator {

    override fun generate(dependency: ActivityAccess): View {
        return DialBinding.inflate(dependency.layoutInflater).also { dialBinding ->
            dialConfiguration.initDialHandle(dialBinding)
            dialConfiguration.initDial(dialBinding)
            // Tab 1 activates this dial, and every tab emission resets its progress to the last
            // smoke level, or to 1 when no device state, mode or level is known.
            pelletVM.observeActiveTab.doOnNext {
                dialBinding.grillDial.isActive = it == 1
                dialBinding.grillDial.setProgressByInteger(
                    pelletVM.lastDeviceState?.grillMode?.smokeLevel?.toInt() ?: 1
                )
            }.subscribe().addTo(dialBinding.removed)
        }.root
    }

}
