/*
 * Builds the fan cook temperature dial and keeps it in step with FanCookViewModel state. generate
 * inflates the dial layout and applies the DialConfiguration. It sets the grill name as the
 * subtitle once, then runs two subscriptions on observeState. The first writes the chamber
 * temperature text while no tab is active (activeTab -1). The second makes the dial active on tab
 * 0 and loads the current grill goal into it. Both subscriptions are added to binding.removed, so
 * their lifetime follows the binding rather than this generator.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import io.reactivex.rxjava3.kotlin.addTo
import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.DialBinding
import com.pelnolio.iotconnect.ui.home.dashboard.DialConfiguration
import com.pelnolio.iotconnect.ui.home.dashboard.state.FanCookViewModel
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import io.reactivex.rxjava3.core.Single
import logging.Logger

class AlertDialVG(
    val fanVM: FanCookViewModel,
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
            dialListener = fanVM.alertDialListener
        )
) : ViewGenerator {
    override fun generate(dependency: ActivityAccess): View {
        val binding = DialBinding.inflate(dependency.layoutInflater, null, false)

        dialConfiguration.initDialHandle(binding)
        dialConfiguration.initDial(binding)

        // The grill is read only once, when the view is built, so a later change of grill does not
        // update the subtitle.
        val grill = dependency.baseActivity().getDeviceStateViewModel().grill
        if (grill.value.isPresent) {
            binding.grillDial.setSubtitle(grill.value.get().grill.name)
        }

        // Only states with activeTab -1 get through, so the centre text is rewritten on every such
        // state and left alone while a tab is selected.
        fanVM.observeState
            .filter { it.activeTab == -1 }
            .doOnNext {
                if (it.activeTab == -1) {
                    val nullOrInactive = binding.grillDial.resources.getString(R.string.tempNullOrInactive)
                    binding.grillDial.centerText = getChamberString(it.grillChamberTemp, nullOrInactive)
                }
            }
            .subscribe()
            .addTo(binding.removed)

        fanVM.observeState
            .map { it.activeTab }
            .distinctUntilChanged()
            .doOnNext {
                binding.grillDial.isActive = it == 0
                if (binding.grillDial.isActive) {
                    fanVM.currentGrillGoal()
                    Logger.log()
                    binding.grillDial.setProgressByInteger(fanVM.currentGrillGoal())
                }
            }
            .subscribe()
            .addTo(binding.removed)

        return binding.root
    }
}
