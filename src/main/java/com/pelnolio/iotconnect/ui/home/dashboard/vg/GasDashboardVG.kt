/*
 * Builds the gas cook dashboard: the goal temperature label follows the gas state, and a chamber
 * goal dial is shown in the dial container. The label subscription is disposed with the view
 * through binding.removed.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import android.view.View
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.ui.home.dashboard.state.GasCookViewModel
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.showIn
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import com.pelnolio.iotconnect.databinding.GasCookDisplayBinding

class GasDashboardVG(
        private val deviceVM: DeviceStateViewModel,
        private val gasVM: GasCookViewModel,
        private val updateChamberGoal: () -> Unit
) : ViewGenerator {
    /**
     * The ChamberGoalDialVG is created once with this generator and is reused by every generate
     * call.
     */
    private val dialStack: ValueSubject<List<ViewGenerator>> = ValueSubject(listOf(ChamberGoalDialVG(gasVM)))

    override fun generate(dependency: ActivityAccess): View {
        val binding =GasCookDisplayBinding.inflate(dependency.layoutInflater, null, false)

        // The label update is moved to the main thread because it writes to a view.
        gasVM.observeState.observeOn(AndroidSchedulers.mainThread()).subscribe{ currentState ->
            binding.goalTempSetting.text = currentState.getGoalSettingString()
        }.addTo(binding.removed)
        // Shows the ChamberGoalDialVG held in dialStack inside dialContainer.
        dialStack.showIn(binding.dialContainer, dependency)
        return binding.root
    }

}
