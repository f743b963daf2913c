/*
 * Builds the temperature dial and keeps it in step with the device. generate inflates a
 * DialBinding, applies the DialConfiguration, then subscribes to two PelletCookViewModel streams.
 * Device states refresh the subtitle, center reading and unit symbol only while activeTab is -1.
 * Tab changes make tab 0 activate the dial and set its progress to the adjusted target
 * temperature; any other tab writes the chamber reading into the center. Both subscriptions end
 * with the binding's removed set.
 */
package com.pelnolio.iotconnect.ui.home.dashboard

import io.reactivex.rxjava3.kotlin.addTo
import android.annotation.SuppressLint
import android.view.View
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.GrillModel
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.DialBinding
import com.pelnolio.iotconnect.ui.home.dashboard.state.PelletCookViewModel
import com.pelnolio.iotconnect.ui.home.dashboard.state.highSmokeValue
import com.pelnolio.iotconnect.ui.home.dashboard.state.highValue
import com.pelnolio.iotconnect.ui.home.dashboard.state.lowSmokeValue
import com.pelnolio.iotconnect.utilities.convertFahrenheitToCelsius
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.pelletCookModeDisplay
import com.pelnolio.iotconnect.utilities.valueOrNull
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import logging.Logger

class TemperatureDialVG(
    internal val deviceStateVM: DeviceStateViewModel,
    private val pelletVM: PelletCookViewModel,
    private val dialConfiguration: DialConfiguration
) : ViewGenerator {

    /**
     * Filled from the current grill in generate, and empty when none is known.
     */
    private var grillName = ""

    /**
     * Replaces the temperature in three cases, checked in order: temperature 160 with smoke level
     * 2 takes the model's lowSmokeValue, 220 with level 3 takes highSmokeValue, and HIGH mode
     * takes highValue. Any other mode comes back unchanged. For example, 220 with level 3 gets
     * highSmokeValue even in HIGH mode, because the first matching branch wins.
     */
    private fun GrillMode.dialValues(grillModel: GrillModel): GrillMode {
        return when {
            (temperature == 160.toShort() && smokeLevel == 2.toByte()) -> {
                copy(temperature = grillModel.lowSmokeValue.toShort())
            }
            (temperature == 220.toShort() && smokeLevel == 3.toByte()) -> {
                copy(temperature = grillModel.highSmokeValue.toShort())
            }
            (mode == GrillModeType.HIGH) -> {
                copy(temperature = grillModel.highValue.toShort())
            }
            else -> this@dialValues
        }
    }

    private fun updateDial(dialBinding: DialBinding, deviceState: DeviceStateViewModel.DeviceState) {
        val resources = dialBinding.root.resources

        dialBinding.grillDial.setSubtitle(resources.pelletCookModeDisplay(deviceStateVM, deviceState))
        Logger.log()
        // Readings below 32 show the placeholder string. Otherwise the chamber temperature is
        // shown as Fahrenheit, or converted when the app uses Celsius.
        dialBinding.grillDial.centerText = (
            if (deviceState.chamberTemp < 32) {
                resources.getString(R.string.tempNullOrInactive)
            } else {
                if (ApplicationSettings.isCelsius)
                    convertFahrenheitToCelsius(deviceState.chamberTemp.toInt())
                else deviceState.chamberTemp
            }.toString()
        )
        // This replaces the symbol that initDial set from ApplicationSettings with the one from
        // the device state's own isCelsius flag.
        dialBinding.grillDial.setTopText(
            if (deviceState.isCelsius) R.string.celsius_symbol else R.string.fahrenheit_symbol
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun generate(dependency: ActivityAccess): View {
        return DialBinding.inflate(dependency.layoutInflater).also { dialBinding ->
            dialConfiguration.initDial(dialBinding)
            dialConfiguration.initDialHandle(dialBinding)

            val iotGrill = dependency.baseActivity().getDeviceStateViewModel().grill.value.valueOrNull()
            grillName = iotGrill?.grill?.name ?: ""

            // Subscriptions are disposed when the dial view is removed
            pelletVM.deviceStateObs.doOnNext {
                // Live device states reach the dial only while no tab is selected. With a tab
                // selected, the tab subscription below sets the dial instead.
                if (pelletVM.activeTab == -1) {
                    updateDial(dialBinding, it)
                }
            }.subscribe().addTo(dialBinding.removed)

            // The dial stays active until a tab emission sets this from the tab.
            dialBinding.grillDial.isActive = true

            pelletVM.observeActiveTab.doOnNext {
                dialBinding.grillDial.isActive = it == 0
                if (dialBinding.grillDial.isActive) {
                    // Progress takes the adjusted target temperature, or 0 when the grill mode
                    // carries no temperature.
                    val s: Short = deviceStateVM.lastDeviceState.grillMode
                        .dialValues(deviceStateVM.lastDeviceState.grillModel).temperature ?: 0
                    Logger.log()
                    Logger.log()
                    dialBinding.grillDial.setProgressByInteger(s.toInt())
                } else {
                    // Shows the reading in the app's unit, without the below-32 placeholder used
                    // in updateDial.
                    val chamberTemp = deviceStateVM.lastDeviceState.chamberTemp
                    dialBinding.grillDial.centerText = (
                        if (ApplicationSettings.isCelsius)
                            convertFahrenheitToCelsius(chamberTemp.toInt()).toString()
                        else chamberTemp.toString()
                    )
                }
            }.subscribe().addTo(dialBinding.removed)

        }.root
    }

}
