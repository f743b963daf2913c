/*
 * Builds the pellet cook screen from a PelletCookViewModel. Four view-model streams set the text
 * and visibility of the temperature and smoke setting labels, and the selected tab chooses which
 * dial fills the dial container. The dial is swapped by resetting dialStack to a one-item list,
 * which showIn binds to the container. Every subscription moves to the main thread before touching
 * views and is tied to binding.removed, so it ends when the view is removed.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.databinding.MainGrillTempBinding
import com.pelnolio.iotconnect.ui.home.dashboard.DialConfiguration
import com.pelnolio.iotconnect.ui.home.dashboard.SmokeDialVG
import com.pelnolio.iotconnect.ui.home.dashboard.TemperatureDialVG
import com.pelnolio.iotconnect.ui.home.dashboard.state.PelletCookViewModel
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

/**
 * Pellet cook screen: the temperature dial, or the smoke dial while the smoke tab is selected,
 * above the temperature and smoke settings; tapping a setting selects its tab.
 */
class PelletDashboardVG(
        private val deviceStateVM: DeviceStateViewModel,
        private val pelletVM: PelletCookViewModel,
        private val selectTab: (Int) -> Unit
) : ViewGenerator {

    /**
     * Starts empty, so the container shows no dial until selectedTab first emits. After that it
     * always holds exactly one dial.
     */
    private val dialStack: ValueSubject<List<ViewGenerator>> = ValueSubject(listOf())

    override fun generate(dependency: ActivityAccess): View {
        val binding = MainGrillTempBinding.inflate(dependency.layoutInflater, null, false)
        val settings = binding.tempSmokeSettings

        // Tapping a setting only passes the tab's view id to selectTab. The dial here changes only
        // when pelletVM.selectedTab emits a new value.
        settings.tempSetting.setOnClickListener { selectTab.invoke(R.id.dashboardTabLeft) }
        settings.smokeSetting.setOnClickListener { selectTab.invoke(R.id.dashboardTabCenter) }

        pelletVM.tempSettingValue.observeOn(AndroidSchedulers.mainThread())
            .subscribe { settings.tempSetting.text = it }.addTo(binding.removed)
        pelletVM.smokeSettingValue.observeOn(AndroidSchedulers.mainThread())
            .subscribe { settings.smokeSetting.text = it }.addTo(binding.removed)
        pelletVM.tempSettingVisible.observeOn(AndroidSchedulers.mainThread())
            .subscribe { settings.tempSetting.visibility = if (it) View.VISIBLE else View.GONE }.addTo(binding.removed)
        // GONE takes a hidden setting out of the layout rather than leaving blank space.
        pelletVM.smokeSettingVisible.observeOn(AndroidSchedulers.mainThread())
            .subscribe { settings.smokeSetting.visibility = if (it) View.VISIBLE else View.GONE }.addTo(binding.removed)

        // Tab 1 shows the smoke dial (levels 1..10); every other tab shows the temperature dial
        // over the grill model's range and labelled values.
        pelletVM.selectedTab.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { tab ->
            dialStack.reset(when (tab) {
                // distinctUntilChanged filters repeats, so a new dial generator is built only when
                // the tab actually changes. reset replaces the whole list, so the previous dial is
                // dropped.
                1 -> SmokeDialVG(pelletVM, DialConfiguration(
                        R.color.smokeDialHandleFill,
                        R.color.white,
                        R.color.smokeDialTrackFill,
                        R.color.smokeDialTrackBackground,
                        Single.just(1..10),
                        Single.just(listOf()),
                        1,
                        false,
                        pelletVM.smokeDialListener
                ))
                else -> TemperatureDialVG(deviceStateVM, pelletVM, DialConfiguration(
                        R.color.tempDialHandleFill,
                        R.color.white,
                        R.color.tempDialTrackFill,
                        R.color.tempDialTrackBackground,
                        pelletVM.getDialRange(),
                        pelletVM.getSpecialValues(),
                        5,
                        true,
                        pelletVM.temperatureDialListener
                ))
            })
        }.addTo(binding.removed)
        // The first reset is posted to the main thread by observeOn, so it may run after this
        // binding is made.
        dialStack.showIn(binding.dialContainer, dependency)
        return binding.root
    }
}
