package com.pelnolio.iotconnect.ui.home.dashboard.vg

import android.view.View
import com.bumptech.glide.c_2
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.DialBinding
import com.pelnolio.iotconnect.ui.home.dashboard.DialConfiguration
import com.pelnolio.iotconnect.ui.home.dashboard.state.GasCookViewModel
import com.pelnolio.iotconnect.utilities.getRemoved
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single

/**
 * Dial view for the gas cook screen, set up like the fan dial but reporting handle changes to
 * gasVM.dialListener.
 */
class ChamberGoalDialVG(
    val gasVM: GasCookViewModel,
    private val dialConfiguration: DialConfiguration =
        DialConfiguration(
            handleStroke = R.color.tempDialHandleFill,
            handleFill = R.color.white,
            trackFill = R.color.tempDialTrackFill,
            trackStroke = R.color.tempDialTrackBackground,
            dialRange = Single.just(50..600),
            ticks = Single.just(listOf<Float>()),
            ticksGoal = 5,
            fillGoal = true,
            listener = gasVM.dialListener
        )
) : ViewGenerator {
    override fun generate(dependency: ActivityAccess): View {
        val binding = DialBinding.inflate(dependency.layoutInflater, null, false)

        dialConfiguration.initDialHandle(binding)
        dialConfiguration.initDial(binding)

        // The subtitle is read once at generate time; a grill that becomes present later does not
        // update it.
        val grill = baseActivity(dependency).getDeviceStateViewModel().grill
        if (grill.value.isPresent) {
            binding.grillDial.setSubtitle(grill.value.get().grill.name)
        }

        gasVM.observeState
            .filter { it.activeTab == -1 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val nullOrInactive = binding.grillDial.resources.getString(R.string.tempNullOrInactive)
                binding.grillDial.setCenterText(it.chamberTemp.getChamberString(nullOrInactive))
            }
            .let { c_2.a(it, binding.getRemoved()) }

        // Only tab changes get through, so the goal is written into the dial once per switch to
        // tab 0 and is not overwritten while the user drags.
        gasVM.observeState
            .map { it.activeTab }
            .distinctUntilChanged()
            .doOnNext {
                // Any tab other than 0 leaves the dial inactive.
                binding.grillDial.isActive = it == 0
                if (binding.grillDial.isActive) {
                    binding.grillDial.setProgressByInteger(gasVM.currentGrillGoal())
                }
            }
            .subscribe()
            .let { c_2.a(it, binding.getRemoved()) }

        return binding.root
    }
}
