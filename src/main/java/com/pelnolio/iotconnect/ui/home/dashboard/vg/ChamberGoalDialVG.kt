/*
 * Builds the gas cook temperature dial and keeps it in sync with GasCookViewModel state. After it
 * inflates and configures the dial, it sets the grill name as the subtitle once. It then
 * subscribes twice to observeState. Idle states (activeTab -1) drive the centre chamber
 * temperature text, and tab changes make the dial active on tab 0 and load the current grill goal.
 * Both subscriptions are added to binding.removed, so they share the binding's lifetime.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import io.reactivex.rxjava3.kotlin.addTo
import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.DialBinding
import com.pelnolio.iotconnect.ui.home.dashboard.DialConfiguration
import com.pelnolio.iotconnect.ui.home.dashboard.state.GasCookViewModel
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single

class ChamberGoalDialVG(
    val gasVM: GasCookViewModel,
    private val dialConfiguration: DialConfiguration =
        DialConfiguration(
            innerDialColor = R.color.tempDialHandleFill,
            dialBorderColor = R.color.white,
            trackFillRes = R.color.tempDialTrackFill,
            trackBackgroundRes = R.color.tempDialTrackBackground,
            dialRange = Single.just(50..600),
            specialValues = Single.just(listOf<Pair<IntRange, String>>()),
            dialIncrements = 5,
            isTemperatureDial = true,
            dialListener = gasVM.dialListener
        )
) : ViewGenerator {
    override fun generate(dependency: ActivityAccess): View {
        val binding = DialBinding.inflate(dependency.layoutInflater, null, false)

        dialConfiguration.initDialHandle(binding)
        dialConfiguration.initDial(binding)

        // The grill is read only once, when the view is built, so later changes do not update the
        // subtitle.
        val grill = dependency.baseActivity().getDeviceStateViewModel().grill
        if (grill.value.isPresent) {
            binding.grillDial.setSubtitle(grill.value.get().grill.name)
        }

        gasVM.observeState
            .filter { it.activeTab == -1 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val nullOrInactive = binding.grillDial.resources.getString(R.string.tempNullOrInactive)
                binding.grillDial.centerText = getChamberString(it.chamberTemp, nullOrInactive)
            }
            .addTo(binding.removed)

        gasVM.observeState
            .map { it.activeTab }
            .distinctUntilChanged()
            .doOnNext {
                binding.grillDial.isActive = it == 0
                if (binding.grillDial.isActive) {
                    binding.grillDial.setProgressByInteger(gasVM.currentGrillGoal())
                }
            }
            .subscribe()
            .addTo(binding.removed)

        return binding.root
    }
}
