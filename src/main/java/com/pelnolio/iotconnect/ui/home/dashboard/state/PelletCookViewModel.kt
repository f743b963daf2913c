/*
 * Drives the pellet-cook dashboard: it turns device-state updates into tab states and summary
 * strings, and turns tab taps and dial moves into pending temperature and smoke choices that
 * confirmUserSettings sends to the selected grill as a new GrillMode. Shared state lives in
 * ValueSubjects (userSetTemp, userSetSmoke, activeTabValue, dashboardActionValue and the setting
 * strings), with -1 meaning no choice or no active tab. Every user interaction restarts a
 * UserActionTimer, and when it fires cancelUserAction resets all pending choices. Top-level
 * GrillModel extensions derive the special dial positions as offsets below minTemp and at 455.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.state

import com.pelnolio.GrillModel
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.StringProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.GrillDial
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.ui.custom.CCCustomTabs
import com.pelnolio.iotconnect.utilities.convertFahrenheitToCelsius
import com.pelnolio.sdk.IRemoteGrillV2
import com.lightningkite.rx.ValueSubject
import logging.LoggerHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Dial span starts 15 below minTemp when the model has a fan position, else 10 below for the
 * low-smoke position, and ends at 455 when high mode exists, else at maxTemp. Example: minTemp 180
 * with fan and high mode gives 165..455.
 */
private fun GrillModel.dialRange(): IntRange {
    val min = if (hasFanMode) minTemp - 15 else minTemp - 10
    val max: Short = if (hasHighMode) 455 else maxTemp
    return min.toInt()..max.toInt()
}

/**
 * Special positions sit below minTemp in 5-degree bands: fan at minTemp-15, low smoke at -10, high
 * smoke at -5, each range excluding the next band's start. With minTemp 180: fan 165..169, low
 * smoke 170..174, high smoke 175..179.
 */
val GrillModel.fanValue: Int
    get() = minTemp - 15

val GrillModel.fanRange: IntRange
    get() = fanValue until lowSmokeValue

val GrillModel.lowSmokeValue: Int
    get() = minTemp - 10

val GrillModel.lowSmokeRange: IntRange
    get() = lowSmokeValue until highSmokeValue

val GrillModel.highSmokeValue: Int
    get() = minTemp - 5

val GrillModel.highSmokeRange: IntRange
    get() = highSmokeValue until minTemp

/**
 * Dial value meaning high mode; Int.MAX_VALUE when the model lacks it, so no dial value matches
 * it.
 */
val GrillModel.highValue: Int
    get() = if (hasHighMode) 455 else Int.MAX_VALUE

/**
 * Builds the labelled dial bands in the order fan, low smoke, high smoke, high; the fan and high
 * entries appear only when the model supports them.
 */
private fun GrillModel.specialValues(strProvider: StringProvider): List<Pair<IntRange, String>> {
    val lowRange = lowSmokeRange
    val highRange = highSmokeRange
    val lowLabel = strProvider.getString(R.string.low_smoke_abbreviation)
    val highLabel = strProvider.getString(R.string.high_smoke_abbreviation)
    val highModeLabel = strProvider.getString(R.string.label_high)
    val highValue = highValue
    // The high band covers the four values below highValue plus highValue itself, e.g. 451..455.
    val highValueRange = (highValue - 4)..highValue
    val fanLabel = strProvider.getString(R.string.label_fan)
    val fanSpeedRange = fanRange

    // highValue is 455 exactly when hasHighMode is true, so this is the high-mode test.
    val highMode = highValue == 455
    val fanMode = hasFanMode
    return when {
        highMode -> when {
            fanMode -> listOf(
                fanSpeedRange to fanLabel, lowRange to lowLabel, highRange to highLabel, highValueRange to highModeLabel,
            )
            else -> listOf(lowRange to lowLabel, highRange to highLabel, highValueRange to highModeLabel,
            )
        }
        else -> when {
            fanMode -> listOf(fanSpeedRange to fanLabel, lowRange to lowLabel, highRange to highLabel,
            )
            else -> listOf(lowRange to lowLabel, highRange to highLabel)
        }
    }
}

/**
 * Reads the latest state synchronously through deviceStateVM and also uses it to reach the
 * selected remote that receives new modes.
 */
class PelletCookViewModel(
    private val deviceStateVM: DeviceStateViewModel,
    val stringProvider: StringProvider
) : ViewModel() {

    /**
     * selectedTab is the highlighted tab index fed to the tab view; activeTabValue is the tab
     * whose dial is in use, -1 when none.
     */
    val selectedTab = ValueSubject(0)
    private val activeTabValue = ValueSubject(-1)
    val observeActiveTab: Observable<Int> = activeTabValue
    /**
     * On timeout cancelUserAction runs on the timer's own thread and clears all pending choices.
     */
    private val userActionTimer = UserActionTimer(::cancelUserAction)
    private val tempLabel = stringProvider.getString(R.string.label_temp)
    private val smokeLabel = stringProvider.getString(R.string.label_smoke)
    private val tempNullOrInactive = stringProvider.getString(R.string.tempNullOrInactive)
    private val smokeNullOrInactive = stringProvider.getString(R.string.smokeNullOrInactive)

    private val lowSmokeAbbrev = stringProvider.getString(R.string.low_smoke_abbreviation)
    private val highSmokeAbbrev = stringProvider.getString(R.string.high_smoke_abbreviation)
    private val labelHigh = stringProvider.getString(R.string.label_high)

    /**
     * Summary strings under the tabs; they start as inactive placeholders and are overwritten by
     * device updates while no tab is active, or by the dial handlers.
     */
    val tempSettingValue = ValueSubject(tempNullOrInactive)
    val smokeSettingValue = ValueSubject(smokeNullOrInactive)
    val tempSettingVisible = ValueSubject(true)
    val smokeSettingVisible = ValueSubject(true)

    private var currentValues: List<Pair<IntRange, String>>? = null
    /**
     * Sentinel for no user choice in userSetTemp and userSetSmoke; confirmUserSettings skips
     * values equal to it.
     */
    private var invalidValue = -1

    val userSetTemp = ValueSubject(-1)
    val userSetSmoke = ValueSubject(invalidValue)

    /**
     * Latest user-facing action; observers react to each value, including the short-lived
     * NavigateToGraph event.
     */
    val dashboardActionValue = ValueSubject<DashboardAction>(DashboardAction.UserIdle)

    /**
     * The doOnNext runs once per subscriber, so each subscription (tabState, getDialRange,
     * getSpecialValues) refreshes the summary strings while no tab is active.
     */
    val deviceStateObs: Observable<DeviceStateViewModel.DeviceState> =
        deviceStateVM.deviceStateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {  // sets temp and smoke label strings based on grill state while no tab is active
                if (activeTab == -1) {
                    updateSettingsFromGrillUpdate(it)
                }
            }

    val lastDeviceState: DeviceStateViewModel.DeviceState? get() = deviceStateVM.lastDeviceState

    // MARK: User Action Handler
    // -------------------------
    fun updateDashboardAction() {
        // Falls back to a built-in default model when no state has arrived yet, so the
        // classification below still has limits to compare against.
        val grillModel = lastDeviceState?.grillModel ?: GrillModel("CDLX", 160, 500, 350, 4)
        LoggerHolder.logger.log()
        // Order matters: exact special positions are checked first, so 455 on a high-mode grill
        // yields SetHigh although it exceeds maxSmokeTemp. With minTemp 180 and maxSmokeTemp 350,
        // 170 gives SetLowSmoke, 400 gives SetTemperatureSmokeNotAvailable, and 250 gives
        // SetTemperature with no smoke chosen, else SetTempAndSmoke.
        dashboardActionValue.value = when {
            userSetTemp.value == grillModel.fanValue -> {
                DashboardAction.FanOnly
            }
            userSetTemp.value == grillModel.lowSmokeValue -> {
                DashboardAction.SetLowSmoke
            }
            userSetTemp.value == grillModel.highSmokeValue -> {
                DashboardAction.SetHighSmoke
            }
            userSetTemp.value == grillModel.highValue -> {
                DashboardAction.SetHigh
            }
            userSetTemp.value > grillModel.maxSmokeTemp -> {
                DashboardAction.SetTemperatureSmokeNotAvailable
            }
            // No temperature chosen means only the smoke dial has been used.
            userSetTemp.value == -1 -> {
                DashboardAction.SetSmoke
            }
            userSetSmoke.value == -1 -> {
                DashboardAction.SetTemperature
            }
            else -> {
                DashboardAction.SetTempAndSmoke
            }
        }
    }

    /**
     * Any real tab restarts the inactivity timer; -1 stops it.
     */
    fun setActiveTab(value: Int) {
        if (value != -1) userActionTimer.startUserActionTimer() else userActionTimer.cancelUserActionTimer()
        activeTabValue.value = value
    }

    /**
     * Returns to the idle dashboard: clearing the active tab also cancels the timer, then the
     * first tab is reselected, both pending values are forgotten and both summary rows are shown.
     */
    fun cancelUserAction() {
        dashboardActionValue.value = DashboardAction.UserIdle
        setActiveTab(-1)
        selectedTab.value = 0
        userSetSmoke.onNext(invalidValue)
        userSetTemp.onNext(invalidValue)
        tempSettingVisible.value = true
        smokeSettingVisible.value = true
    }

    /**
     * Sends only what the user changed: both values together, temperature alone, smoke alone, or
     * nothing, which completes at once. Only the last branch sets its own schedulers.
     */
    fun confirmUserSettings(): Completable {
        val temp = userSetTemp.value
        val smoke = userSetSmoke.value

        return when {
            temp != invalidValue && smoke != invalidValue -> {
                setTempAndSmoke(temp, smoke) // update both
            }
            temp != invalidValue -> {
                setTemp(temp) // update temp
            }
            else -> {
                // update smoke, or do not update
                (if (smoke != invalidValue) setSmoke(smoke) else Completable.complete())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    // MARK: User Action Behavior Implementation
    // -----------------------------------------
    private fun getSelectedGrill(): Single<IRemoteGrillV2> {
        // Uses the first selected remote; the Single errors if the source completes without
        // emitting one.
        val singleGrill = deviceStateVM.selectedRemote
            .take(1)
            .singleOrError()
        return singleGrill
    }

    /**
     * Builds a full GrillMode from curMode so unrelated fields are kept. Within smoke range,
     * special bands set presets (fan level 5; 160 with smoke 2; 220 with smoke 3), and other
     * values run at that temperature, keeping any current smoke level or else using 1. Above
     * maxSmokeTemp smoke becomes 1. Example: minTemp 180, value 177 gives RUN at 220 with smoke 3.
     */
    private fun modeForTemperature(
        curMode: GrillMode,
        grillModel: GrillModel,
        temp: Int
    ): GrillMode {
        val degrees = getDegrees(temp)
        val newMode = if (degrees <= grillModel.maxSmokeTemp) {
            if (temp in grillModel.fanRange) {
                // fan only
                    curMode.copy(
                        mode = GrillModeType.FAN,
                        fanLevel = 5
                    )
            } else if (temp in grillModel.lowSmokeRange) {
                // low smoke
                    curMode.copy(
                        mode = GrillModeType.RUN,
                        temperature = 160,
                        smokeLevel = 2
                    )
            }
            else if (temp in grillModel.highSmokeRange) {
                // high smoke
                    curMode.copy(
                        mode = GrillModeType.RUN,
                        temperature = 220,
                        smokeLevel = 3
                    )
            }
            else if (curMode.smokeLevel != null) {
                // run mode, keeping the current smoke level
                curMode.copy(
                    mode = GrillModeType.RUN,
                    temperature = getDegrees(temp)
                )
            } else {
                // run mode without a smoke level
                curMode.copy(
                        mode = GrillModeType.RUN,
                        temperature = getDegrees(temp),
                        smokeLevel = 1
                )
            }
        } else {
            // With hasHighMode, highValue is 455, so only 455 and above switch to HIGH; other
            // values run as a plain temperature.
            if (grillModel.hasHighMode && temp >= grillModel.highValue) {
                curMode.copy(
                    mode = GrillModeType.HIGH,
                    temperature = getDegrees(temp),
                    smokeLevel = 1
                )
            } else {
                curMode.copy(
                    mode = GrillModeType.RUN,
                    temperature = getDegrees(temp),
                    smokeLevel = 1
                )
            }
        }
        return newMode
    }

    /**
     * Needs a received device state with mode and model, as the !! throws at call time otherwise.
     * The setMode result is dropped, so the Completable only reports success or the error.
     */
    private fun setTemp(temp: Int): Completable {
        val lastMode = lastDeviceState?.grillMode!!
        val grillModel = lastDeviceState?.grillModel!!
        val newMode = modeForTemperature(lastMode, grillModel, temp)
        LoggerHolder.logger.log()

        return getSelectedGrill()
            .flatMap { it.setMode(newMode) }
            .flatMapCompletable { Completable.complete() }
    }

    /**
     * Changes only the smoke level of the last reported mode; the dial value is narrowed to a
     * Byte.
     */
    private fun setSmoke(smoke: Int): Completable {
        val lastMode = lastDeviceState?.grillMode!!
        val newMode = lastMode.copy(
            smokeLevel = smoke.toByte(),
        )

        return getSelectedGrill()
            .flatMap { it.setMode(newMode) }
            .flatMapCompletable { Completable.complete() }
    }

    /**
     * Smoke is forced to 1 above maxSmokeTemp, then placed into the mode before
     * modeForTemperature, so plain run temperatures keep it. Example: temp 250, smoke 4,
     * maxSmokeTemp 350 gives RUN 250 smoke 4; a special band replaces it with that band's preset.
     */
    private fun setTempAndSmoke(temp: Int, smoke: Int): Completable {
        val lastMode = lastDeviceState?.grillMode!!
        val smoke = when {
            temp > lastDeviceState?.grillModel?.maxSmokeTemp!! -> 1
            else -> smoke
        }
        val newMode = modeForTemperature(lastMode.copy(
            smokeLevel = smoke.toByte(),
        ), lastDeviceState?.grillModel!!, temp)

        return getSelectedGrill()
            .flatMap { it.setMode(newMode) }
            .flatMapCompletable { Completable.complete() }
    }

    // Tab Selection Controller
    // ------------------------
    val tabListener = object : CCCustomTabs.Listener {
        override fun onTabSelected(position: Int) {

            // Do nothing if there is no device state or grill model
            val grillModel = lastDeviceState?.grillModel ?: return
            // With no temperature chosen a tap starts the smoke flow, and the smoke tab is refused
            // when smoke is unavailable. Once a temperature above maxSmokeTemp is dialed, every
            // tab tap is ignored until reset.
            if (userSetTemp.value == -1) {
                dashboardActionValue.onNext(DashboardAction.SetSmoke)
                userActionTimer.startUserActionTimer()
                // The smoke tab needs smoke to be available.
                if (position == 1 && lastDeviceState?.isSmokeAvailable() != true) return
            } else if (userSetTemp.value > grillModel.maxSmokeTemp) {
                // Change pages only if temperature is not above the maxSmokeTemp.
                return
            }

            // Fire off the appropriate user action
            if(position == 2) { // Graph selected
                // The graph tab is a one-shot navigation and never becomes the active tab.
                dashboardActionValue.onNext(DashboardAction.NavigateToGraph)
                dashboardActionValue.onNext(DashboardAction.UserIdle) // set back to idle right away
            } else {
                // Selecting temp or smoke activates that tab and seeds its dial from the grill's
                // current mode, with 160 or smoke 1 when none is reported. Seeding userSetTemp
                // sends later taps into the maxSmokeTemp check instead of the -1 branch.
                selectedTab.value = position
                setActiveTab(position)
                when {
                    position == 0 -> {
                        dashboardActionValue.onNext(DashboardAction.SetTemperature)
                        userActionTimer.startUserActionTimer()
                        userSetTemp.value = lastDeviceState?.grillMode?.temperature?.toInt() ?: 160
                    }
                    else -> {
                        userSetSmoke.value = lastDeviceState?.grillMode?.smokeLevel?.toInt() ?: 1
                    }
                }
            }
        }

        // Reselecting reseeds the dial from the grill as a fresh selection does.
        override fun onTabReselected(position: Int) {
            onTabSelected(position)
        }
    }

    // Dial Controller
    // ---------------
    val temperatureDialListener = object : GrillDial.Listener {
        // Dial moves count only while a tab is active; each restarts the timer, stores the value,
        // reclassifies the action and updates the summary rows.
        override fun onUserUpdateValue(value: Int) {
            if (activeTab == -1) return
            userActionTimer.startUserActionTimer()
            userSetTemp.value = value
            updateDashboardAction()
            updateTempSetting(value)
        }
    }

    val smokeDialListener = object : GrillDial.Listener {
        // Each smoke dial change restarts the timer, records the level, then refreshes the action
        // and summary rows.
        override fun onUserUpdateValue(value: Int) {
            userActionTimer.startUserActionTimer()
            userSetSmoke.value = value
            updateDashboardAction()
            updateSmokeSetting(value)
        }
    }

    /**
     * -1 means no active tab; it gates device-driven string updates and the temperature dial.
     */
    val activeTab: Int get() = activeTabValue.value

    private val lowSmokeTempValue = 160
    private val highSmokeTempValue = 220
    private val lowSmokeSmokeValue = 2
    private val highSmokeSmokeValue = 3

    // MARK: Dashboard State Implementation
    // ------------------------------------

    val tabState: Observable<DashboardTabState> =
            Observable.combineLatest(
                deviceStateObs,
                observeActiveTab,
                { deviceState, activeTabIndex ->
                    val readyToCook = deviceState.isRunning
                    // Evaluated on every combined emission, that is whenever a new device state or
                    // active-tab value arrives after both have produced one.
                    val showGraph = deviceState.hasSession
                    LoggerHolder.logger.log()
                    val smokeAvailable = deviceState.isSmokeAvailable()
                    // Temp tab is enabled while running, the smoke tab also needs smoke
                    // availability, and the graph tab is never active but enabled once a session
                    // exists.
                    DashboardTabState(
                        listOf(
                            TabState(
                                stringProvider.getString(R.string.label_temp),
                                activeTabIndex == 0,
                                readyToCook
                            ),
                            TabState(
                                stringProvider.getString(R.string.label_smoke),
                                activeTabIndex == 1,
                                readyToCook && smokeAvailable
                            ),
                            TabState(
                                stringProvider.getString(R.string.label_graph),
                                false,
                                showGraph
                            )
                        )
                    )
                }
            )

    /**
     * Sends the last mode switched to STANDBY; needs a received device state, as the !! throws
     * otherwise.
     */
    fun shutdown(): Completable {
        val lastMode = lastDeviceState!!.grillMode
        val newMode = lastMode.copy(mode = GrillModeType.STANDBY)
        return getSelectedGrill()
            .flatMap { it.setMode(newMode) }
            .flatMapCompletable { Completable.complete() }
    }

    /**
     * Takes the first device state and maps its model to the dial span; errors if the stream
     * completes without one.
     */
    fun getDialRange(): Single<IntRange> {
        return deviceStateObs.take(1).singleOrError()
            .map { it.grillModel.dialRange() }
            .doOnSuccess { LoggerHolder.logger.log() }
    }

    fun getSpecialValues(): Single<List<Pair<IntRange, String>>> {
        return deviceStateObs.take(1).singleOrError()
            .map { it.grillModel.specialValues(stringProvider) }
            .doOnSuccess {
                // Keeps the latest band list in currentValues.
                currentValues = it
                LoggerHolder.logger.log()
            }
    }

    private val disposable = CompositeDisposable()

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    /**
     * Updates the temperature and smoke setting strings from the grill model and mode
     * in the given device state.
     */
    private fun updateSettingsFromGrillUpdate(deviceState: DeviceStateViewModel.DeviceState) {

        val isHighState = deviceState.grillMode.mode === GrillModeType.HIGH
        val isDisconnected = !deviceState.isRunning

        // Temperature text priority: placeholder when not running, high label in HIGH mode,
        // placeholder with no temperature, high label at or above highValue, else the label with
        // the value converted to Celsius when that setting is on.
        val tempConfigVal = run {
            if (isDisconnected)
                tempNullOrInactive
            else {
                if (isHighState)
                    labelHigh
                else
                    if (deviceState.grillMode.temperature == null) {
                        tempNullOrInactive
                    } else {
                        if (deviceState.grillMode.temperature!! >= deviceState.grillModel.highValue)
                            labelHigh
                        else
                            "$tempLabel ${if (ApplicationSettings.isCelsius) convertFahrenheitToCelsius(deviceState.grillMode.temperature!!.toInt()) else deviceState.grillMode.temperature!!.toInt()}"
                    }
            }
        }

        // Smoke text: placeholder when not running, level 1 in HIGH mode, placeholder with no
        // level, else the reported level.
        val smokeConfigVal = run {
            if (isDisconnected)
                smokeNullOrInactive
            else {
                if (deviceState.grillMode.mode === GrillModeType.HIGH)
                    "$smokeLabel 1"
                else
                    if (deviceState.grillMode.smokeLevel == null) smokeNullOrInactive else "$smokeLabel ${deviceState.grillMode.smokeLevel}"
            }
        }
        tempSettingValue.value = tempConfigVal
        smokeSettingValue.value = smokeConfigVal
    }

    // TODO: what happens if I submit a value to the grill that isnt in the dial?
    private fun updateTempSetting(value: Int) {
        // While dialing, both rows show placeholders; the smoke row hides when the dialed value
        // exceeds maxSmokeTemp, e.g. 375 with maxSmokeTemp 350.
        tempSettingValue.value = "$tempLabel $tempNullOrInactive"
        smokeSettingValue.value = "$smokeLabel $smokeNullOrInactive"
        if (lastDeviceState?.grillModel != null) {
            tempSettingVisible.value = true
            smokeSettingVisible.value = value <= lastDeviceState?.grillModel!!.maxSmokeTemp
        }
    }

    private fun updateSmokeSetting(value: Int) {
        tempSettingValue.value = "$tempLabel $tempNullOrInactive"
        smokeSettingValue.value = "$smokeLabel $smokeNullOrInactive"
        // Smoke dialing shows only the smoke row.
        smokeSettingVisible.value = true
        tempSettingVisible.value = false
    }

    /**
     * Narrows the dial value to Short; dial values up to 455 fit.
     */
    private fun getDegrees(value: Int): Short {
        return value.toShort()
    }

    class Factory(
        private val deviceStateVM: DeviceStateViewModel,
        private val stringProvider: StringProvider
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PelletCookViewModel(deviceStateVM, stringProvider) as T
        }
    }
}
