/*
 * Builds the fan-only dashboard view: the two setting labels switch tabs through selectTab, their
 * text follows the fan state, and the dial area changes whenever the selected tab changes. The
 * selectedTab subscription puts a single dial generator into dialStack with reset, and showIn
 * draws whatever dialStack holds into dialContainer. Each subscription is added to
 * binding.removed, so it is disposed with the view. A delayed fanVM.checkDidTransition call runs
 * after the view is returned.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.databinding.FanOnlyDisplayBinding
import com.pelnolio.iotconnect.ui.home.dashboard.DialConfiguration
import com.pelnolio.iotconnect.ui.home.dashboard.state.FanCookViewModel
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

class FanDashboardVG(
        private val deviceStateVM: DeviceStateViewModel,
        private val fanVM: FanCookViewModel,
        private val selectTab: (Int) -> Unit
) : ViewGenerator {

    /**
     * Holds the dial generator shown in dialContainer. It starts empty and is filled by the
     * selectedTab subscription once the first state arrives.
     */
    private val dialStack: ValueSubject<List<ViewGenerator>> = ValueSubject(listOf())

    override fun generate(dependency: ActivityAccess): View {
        val binding = FanOnlyDisplayBinding.inflate(dependency.layoutInflater, null, false)

        // Each label passes a tab view id to the host: the alert goal label selects the left tab
        // and the fan speed label selects the center tab.
        binding.alertGoalSetting.setOnClickListener { selectTab.invoke(R.id.dashboardTabLeft) }
        binding.fanSpeedSetting.setOnClickListener { selectTab.invoke(R.id.dashboardTabCenter) }

        // Label updates are moved to the main thread because they write to views.
        fanVM.observeState.observeOn(AndroidSchedulers.mainThread()).subscribe{ currentState ->
            // Set text views
            binding.fanSpeedSetting.text = currentState.fanSettingString
            binding.alertGoalSetting.text = currentState.getAlertSettingString()
        }.addTo(binding.removed)

        // Because of distinctUntilChanged, the dial is rebuilt only when selectedTab changes, not
        // on every state emission such as a new fan level.
        fanVM.observeState.map { it.selectedTab }
            .distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { tab ->
                dialStack.reset((when(tab) {
                    // Tab 0 gets the alert dial. Any other value gets a fan dial whose
                    // configuration is given the range 0..5 and one label entry that pairs 0..0
                    // with the Off string.
                    0 -> AlertDialVG(fanVM)
                    else -> FanDialVG(fanVM, DialConfiguration(
                            R.color.smokeDialHandleFill,
                            R.color.white,
                            R.color.smokeDialTrackFill,
                            R.color.smokeDialTrackBackground,
                            Single.just(0 .. 5),
                            Single.just(listOf(
                                    0 .. 0 to binding.root.resources.getString(R.string.label_off),
                            )),
                            1,
                            false,
                            fanVM.fanDialListener
                    ))
                }))
        }.addTo(binding.removed)
        // Only the generator currently in dialStack is shown, so each later reset replaces the
        // dial.
        dialStack.showIn(binding.dialContainer, dependency)
        // Posting to the root view delays checkDidTransition by 300 ms, so it runs after generate
        // has returned the view.
        binding.root.postDelayed({ fanVM.checkDidTransition() }, 300L)
        return binding.root
    }
}
