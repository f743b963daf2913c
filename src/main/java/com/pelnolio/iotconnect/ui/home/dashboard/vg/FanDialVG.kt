/*
 * Provides the fan speed dial view and a helper that formats chamber temperature text. FanDialVG
 * inflates the dial and applies its DialConfiguration to the handle and the dial. It then follows
 * fanVM state to decide whether the dial is active and where its progress sits.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import android.view.View
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.databinding.DialBinding
import com.pelnolio.iotconnect.ui.home.dashboard.DialConfiguration
import com.pelnolio.iotconnect.ui.home.dashboard.state.FanCookViewModel
import com.pelnolio.iotconnect.utilities.convertFahrenheitToCelsius
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Readings of 32 or more are shown in the unit from ApplicationSettings, and lower readings return
 * the placeholder. For example, 212 gives "212" in Fahrenheit or the converted value in Celsius,
 * while 20 gives nullTempString.
 */
fun getChamberString(chamberTemp:  Int, nullTempString: String) : String {
    return if(chamberTemp >= 32) (if (ApplicationSettings.isCelsius) chamberTemp.convertFahrenheitToCelsius() else chamberTemp).toString() else nullTempString
}

/**
 * Fan speed dial of the fan cook screen; it is active while the fan tab (1) is the active tab and
 * then shows the grill's current fan level.
 */
class FanDialVG(
    val fanVM: FanCookViewModel,
    private val dialConfiguration: DialConfiguration
) : ViewGenerator {
    override fun generate(dependency: ActivityAccess): View {
        val binding = DialBinding.inflate(dependency.layoutInflater, null, false)

        dialConfiguration.initDialHandle(binding)
        dialConfiguration.initDial(binding)

        // The tab and the level are paired so that distinctUntilChanged passes an emission when
        // either one changes. Progress is set only while the dial is active, so a level change on
        // another tab leaves the dial unchanged.
        fanVM.observeState
            .map { it.activeTab to it.grillFanLevel }
            .distinctUntilChanged()
            .doOnNext { (activeTab, grillFanLevel) ->
                binding.grillDial.isActive = activeTab == 1
                if (binding.grillDial.isActive) {
                    binding.grillDial.setProgressByInteger(grillFanLevel)
                }
            }
            .subscribe()
            .addTo(binding.removed)

        return binding.root
    }
}
