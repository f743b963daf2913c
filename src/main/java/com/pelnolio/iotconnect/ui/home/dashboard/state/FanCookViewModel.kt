/*
 * Drives the fan-mode dashboard by merging user edits held in a ValueSubject with throttled
 * device-state updates into one ViewState stream, from which tab highlighting is also derived. Tab
 * and dial listeners record pending user values and the current DashboardAction, then restart a
 * user-action timer whose callback clears the pending values and returns the action to UserIdle.
 * While the fan dial is being moved, device updates are filtered out so they cannot overwrite the
 * user's choice. confirmUserUpdates turns whichever edit is pending into a grill command, and the
 * fan setting takes priority over the alert goal.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.GrillDial
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.StringProvider
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.ICCGrillApi
import com.pelnolio.iotconnect.ui.custom.CCCustomTabs
import com.pelnolio.iotconnect.ui.home.GrillCookMode
import com.pelnolio.iotconnect.utilities.convertFahrenheitToCelsius
import com.lightningkite.rx.ValueSubject

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction

import logging.LoggerHolder

import java.util.Objects
import java.util.concurrent.TimeUnit

class FanCookViewModel(
    private val deviceStateVM: DeviceStateViewModel,
    val stringProvider: StringProvider,
    private val grillApi: ICCGrillApi
) : ViewModel() {

    /**
     * Single source of the current ViewState; every listener and device update writes a modified
     * copy here, and -1 in a user field means no pending edit.
     */
    private val stateValue: ValueSubject<ViewState> = ValueSubject(ViewState(stringProvider))
    /**
     * Only the fan dial sets this and only resetUserState clears it; while it is true the device
     * branch of observeState drops every update.
     */
    var userUpdatingValues: Boolean = false
    /**
     * The device branch passes on at most the last device state of each 500 ms window and switches
     * to the main thread, so stateValue is written there.
     */
    val observeState: Observable<ViewState> = Observable.merge(
        stateValue,
        deviceStateVM.deviceStateObservable
            .throttleLast(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { !userUpdatingValues }
            .map {
                // Device readings replace only the grill fields, so pending user values and tab
                // indices survive each update.
                val newState = newStateFromDeviceState(stateValue.value, it)
                stateValue.value = newState
                newState
            }
    )

    val dashboardActionValue: ValueSubject<DashboardAction> = ValueSubject(DashboardAction.UserIdle)

    /**
     * Tabs are listed in order Alert, Fan, Graph; Alert or Fan is highlighted only when it is the
     * active tab and selectedTab matches it. For example, activeTab 1 and selectedTab 1 highlights
     * Fan, while activeTab -1 highlights none. Graph is never highlighted, and its third argument
     * follows deviceState.hasSession. Nothing is emitted unless the device reports FAN_MODE.
     */
    val tabState: Observable<DashboardTabState> =
        Observable.combineLatest(
            deviceStateVM.deviceStateObservable,
            observeState,
            BiFunction { deviceState, state ->
                DashboardTabState(
                    listOf(
                        TabState(
                            stringProvider.getString(R.string.label_alert),
                            state.activeTab == 0 && state.selectedTab == state.activeTab,
                            true
                        ),
                        TabState(
                            stringProvider.getString(R.string.label_fan),
                            state.activeTab == 1 && state.selectedTab == state.activeTab,
                            true
                        ),
                        TabState(
                            stringProvider.getString(R.string.label_graph),
                            false,
                            deviceState.hasSession
                        )
                    )
                ) to deviceState
            }
        )
            .filter { it.second.getCookMode() == GrillCookMode.FAN_MODE }
            .map { it.first }

    /**
     * The timer callback wipes pending edits, so an unconfirmed dial change is discarded once the
     * timer fires.
     */
    private val userActionTimer = UserActionTimer {
        resetUserState()
    }

    val tabListener =
        object : CCCustomTabs.Listener {
            override fun onTabReselected(position: Int) {
                updateActiveTab(position)
            }

            override fun onTabSelected(position: Int) {
                updateActiveTab(position)
            }

            // Positions 0 and 1 set the matching action, restart the timer and record the tab;
            // position 2 only triggers graph navigation and returns before the timer or tab state
            // is touched; any other position is ignored.
            fun updateActiveTab(position: Int) {
                when (position) {
                    0 -> {
                        dashboardActionValue.value = DashboardAction.SetAlertGoal
                    }
                    1 -> {
                        dashboardActionValue.value = DashboardAction.FanSpeed
                    }
                    2 -> {
                        userSelectionGraph()
                        return
                    }
                    else -> return
                }
                userActionTimer.startUserActionTimer()
                stateValue.value = stateValue.value.copy(activeTab = position, selectedTab = position)
            }
        }

    val fanDialListener: GrillDial.Listener =
        object : GrillDial.Listener {
            // Marks the user as editing so device updates stop, stores the raw dial value as the
            // pending fan setting and switches the action to FanSpeed.
            override fun onUserUpdateValue(value: Int) {
                userUpdatingValues = true
                stateValue.value = stateValue.value.copy(userFanSetting = value)
                dashboardActionValue.value = DashboardAction.FanSpeed
                userActionTimer.startUserActionTimer()
            }
        }

    val alertDialListener: GrillDial.Listener =
        object : GrillDial.Listener {
            // Unlike the fan dial, this leaves userUpdatingValues alone, so device updates keep
            // arriving; they do not touch userGoalSetting.
            override fun onUserUpdateValue(value: Int) {
                stateValue.value = stateValue.value.copy(userGoalSetting = value)
                dashboardActionValue.value = DashboardAction.SetAlertGoal
                userActionTimer.startUserActionTimer()
            }
        }

    /**
     * Takes the first selected remote as a Single, which errors if selectedRemote completes
     * without emitting.
     */
    private fun getSelectedGrill() =
        deviceStateVM.selectedRemote.take(1).singleOrError()

    private fun newStateFromDeviceState(
        state: ViewState,
        deviceState: DeviceStateViewModel.DeviceState
    ): ViewState {

        // The fan level defaults to 1 when the device reports none. The chamber temperature is
        // truncated to Int and then converted when Celsius is set. The goal is the session's
        // chamberAlert, or 0 when there is no session or no alert.
        val currentFanLevel = deviceState.primaryGrillState.mode.fanLevel ?: 1
        val currentTemp = deviceState.primaryGrillState.chamber.toInt().let {
            if (ApplicationSettings.isCelsius) convertFahrenheitToCelsius(it) else it
        }
        val currentGoal = deviceState.sessionState.session.let {
            if (it.isPresent) {
                it.get().chamberAlert ?: 0
            } else 0
        }
        return state.copy(
            grillChamberTemp = currentTemp,
            grillFanLevel = currentFanLevel.toInt(),
            grillChamberGoal = currentGoal.toInt()
        )
    }

    /**
     * activeTab -1 leaves no tab highlighted in tabState, and the -1 user fields make
     * confirmUserUpdates a no-op.
     */
    private fun resetUserState() {
        userUpdatingValues = false
        stateValue.value = stateValue.value.copy(
            selectedTab = 0,
            activeTab = -1,
            userGoalSetting = -1,
            userFanSetting = -1
        )
        dashboardActionValue.value = DashboardAction.UserIdle
    }

    /**
     * A setting of 0 means standby with the fan level cleared. Any other value keeps the last
     * grill mode's other fields and forces FAN mode. For example, 3 while already in FAN only
     * changes fanLevel to 3. The mode is built when this is called, not when the Completable is
     * subscribed.
     */
    private fun setFan(fanSetting: Int): Completable {
        LoggerHolder.logger.log()
        val grillMode: GrillMode = if (fanSetting == 0) {
            deviceStateVM.lastDeviceState.grillMode.copy(
                mode = GrillModeType.STANDBY,
                fanLevel = null
            )
        } else {
            deviceStateVM.lastDeviceState.grillMode.let {
                when (it.mode) {
                    GrillModeType.FAN -> {
                        it.copy(
                            fanLevel = fanSetting.toByte()
                        )
                    }
                    else -> {
                        it.copy(
                            mode = GrillModeType.FAN,
                            fanLevel = fanSetting.toByte()
                        )
                    }
                }
            }
        }

        // The result of setMode is discarded; the Completable completes once that Single succeeds
        // and fails if it errors.
        return getSelectedGrill()
            .flatMap {
                Objects.toString(grillMode)
                LoggerHolder.logger.log()
                it.setMode(grillMode)
            }.flatMapCompletable { Completable.complete() }
    }

    /**
     * Reads the grill once for its _id, sends the goal, and on success writes it into
     * grillChamberGoal so the display shows it until the next device update replaces it with the
     * session's chamberAlert.
     */
    private fun setUserGoal(userGoalSetting: Int): Completable =
        getSelectedGrill()
            .flatMap { it.grill.take(1).singleOrError() }
            .flatMap { grillApi.setAlertGoal(it._id, userGoalSetting) }
            .flatMapCompletable {
                stateValue.value = stateValue.value.copy(grillChamberGoal = userGoalSetting)
                Completable.complete()
            }

    fun cancelUserAction() {
        resetUserState()
    }

    /**
     * Intended to be called once fanModeTransition has been set; selects the fan tab (asking no
     * confirmation until the dial is moved), then clears the flag so the switch happens once per transition.
     */
    fun checkDidTransition() {
        if (fanModeTransition) {
            userActionTimer.startUserActionTimer()
            stateValue.value = stateValue.value.copy(activeTab = 1, selectedTab = 1)
            fanModeTransition = false
        }
    }

    /**
     * Only one command is sent: with userFanSetting 4 and userGoalSetting 200 pending, only
     * setFan(4) runs. Pending values are not cleared here.
     */
    fun confirmUserUpdates(): Completable =
        stateValue.value.let {
            when {
                it.userFanSetting != -1 -> setFan(it.userFanSetting)
                it.userGoalSetting != -1 -> setUserGoal(it.userGoalSetting)
                else -> Completable.complete()
            }
        }

    fun currentFanLevel() = stateValue.value.grillFanLevel
    fun currentGrillGoal() = stateValue.value.grillChamberGoal

    /**
     * NavigateToGraph is followed at once by UserIdle, so the action acts as a one-shot event
     * rather than a lasting state.
     */
    fun userSelectionGraph() {
        dashboardActionValue.apply {
            onNext(DashboardAction.NavigateToGraph)
            onNext(DashboardAction.UserIdle)
        }
    }

    /**
     * For the user fields and activeTab, -1 means nothing pending or selected; user values take
     * priority over grill values only while their tab is active.
     */
    data class ViewState(
        val stringProvider: StringProvider,
        val activeTab: Int = -1,
        val selectedTab: Int = 0,
        val grillFanLevel: Int = 1,
        val grillChamberGoal: Int = -1,
        val grillChamberTemp: Int = 0,
        val userGoalSetting: Int = -1,
        val userFanSetting: Int = -1
    ) {

        /**
         * Labels are resolved on every construction, so each copy() reads them again.
         */
        private val fanLabel: String = stringProvider.getString(R.string.label_fan)
        private val goalInactive: String = stringProvider.getString(R.string.tempNullOrInactive)
        private val fanInactive: String = stringProvider.getString(R.string.smokeNullOrInactive)

        /**
         * On the fan tab a pending 0 shows the off label, a pending 3 shows the fan label with 3,
         * and with no pending value the grill's level is shown; off the tab the grill's level is
         * always shown.
         */
        val fanSettingString: String =
            if (activeTab == 1) {
                when {
                    userFanSetting == 0 -> {
                        stringProvider.getString(R.string.label_off)
                    }
                    userFanSetting != -1 -> {
                        "$fanLabel $userFanSetting"
                    }
                    else -> {
                        "$fanLabel $grillFanLevel"
                    }
                }
            } else {
                "$fanLabel $grillFanLevel"
            }

        /**
         * On the alert tab the value shown is the pending goal, else the grill goal if nonzero,
         * else 50, converted when Celsius is set. Off the tab a grill goal of 50 or more is
         * formatted, for example 225, and anything lower shows the inactive text.
         */
        fun getAlertSettingString(): String {
            if (activeTab == 0) {
                val selectedGoal: Int = if (userGoalSetting != -1) {
                    userGoalSetting
                } else if (grillChamberGoal != 0) {
                    grillChamberGoal
                } else 50
                val selectedGoalString = selectedGoal.let {
                    if (ApplicationSettings.isCelsius) convertFahrenheitToCelsius(it) else it
                }
                return stringProvider.resources.getString(R.string.alert_goal_setting, selectedGoalString.toString())
            } else {
                return if (grillChamberGoal >= 50) {
                    val goalString = grillChamberGoal.let { if (ApplicationSettings.isCelsius) convertFahrenheitToCelsius(it) else it }
                    stringProvider.resources.getString(R.string.alert_goal_setting, goalString.toString())
                } else goalInactive
            }
        }
    }

    /**
     * Read and reset by checkDidTransition; nothing else in this class sets it.
     */
    var fanModeTransition = false

    /**
     * Builds a new FanCookViewModel from the stored dependencies whatever modelClass is requested;
     * the unchecked cast only holds when callers ask for this class.
     */
    class Factory(
        private val deviceStateVM: DeviceStateViewModel,
        private val stringProvider: StringProvider,
        private val grillApi: ICCGrillApi
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FanCookViewModel(
                deviceStateVM,
                stringProvider,
                grillApi
            ) as T
    }
}
