package com.pelnolio.iotconnect.ui.home.dashboard.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.GrillDial
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.StringProvider
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.ICCGrillApi
import com.pelnolio.iotconnect.ui.custom.CCCustomTabs
import com.pelnolio.iotconnect.utilities.convertCelsiusToFahrenheit
import com.pelnolio.sdk.IRemoteGrillV2
import com.lightningkite.rx.ValueSubject

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

import logging.LoggerHolder

/***
 * used to hold the state for the gas cook screen
 */
class GasCookViewModel(
    private val deviceStateVM: DeviceStateViewModel,
    private val stringProvider: StringProvider,
    private val grillApi: ICCGrillApi,
) : ViewModel() {
    private val stateValue = ValueSubject(ViewState(stringProvider))
    private val disposable = CompositeDisposable()

    /***
     * using this for the strings of the various tabs that are displayed
     */
    private val goalTabText = stringProvider.getString(R.string.label_goal_temp)
    private val startGraphText = stringProvider.getString(R.string.label_start_graph)
    private val endGraphText = stringProvider.getString(R.string.label_end_graph)
    private val graphTabText = stringProvider.getString(R.string.label_graph)

    private val userActionTimer = UserActionTimer { resetUserState() }

    /***
     * provides the state for dashboard tabs for the tab view
     */
    val tabState = Observable.combineLatest(
        stateValue, deviceStateVM.deviceStateObservable,
        { state, deviceState ->
            val activeTab = state.activeTab
            val selectedTab = state.selectedTab
            // With a session open this tab ends it; without one it starts one, matching what
            // toggleSession does when the tab is tapped.
            val endSessionString = if (deviceState.hasSession) {
                endGraphText
            } else {
                startGraphText
            }
            DashboardTabState(
                //goal setting
                listOf(
                    TabState(
                        text = goalTabText,
                        isActive = selectedTab == activeTab,
                        isEnabled = deviceState.hasSession
                    ),
                    //start end session
                    TabState(
                        text = endSessionString,
                        isActive = false,
                        isEnabled = true
                    ),
                    //view graph
                    TabState(
                        text = graphTabText,
                        isActive = false,
                        isEnabled = deviceState.hasSession
                    )
                )
            )
        })

    /***
     * use this to driver navigation to graph screen
     */
    val dashboardActionValue = ValueSubject<DashboardAction>(DashboardAction.UserIdle)

    /***
     * this is the observable that we use in our view for the screen's state to drive
     * the views state. observed aka messages that come from the view, observable come to the view
     */
    val observeState = Observable.merge(
        stateValue,
        deviceStateVM.deviceStateObservable.map { // if the devicestate state is changing, act as an combiner on the updateState before sending off the update state
            // Each device-state emission folds into stateValue first, so later writes from tabs or
            // the dial start from the newest chamber goal and temperature instead of an older
            // snapshot.
            stateValue.value = stateValue.value.newStateFromDeviceState(it)
            stateValue.value
        }
    )

    val tabListener = object : CCCustomTabs.Listener {
        // A reselect runs the same action as a first select, so tapping the session tab again
        // toggles the session again.
        override fun onTabReselected(position: Int) {
            tabSelected(position)
        }

        override fun onTabSelected(position: Int) {
            tabSelected(position)
        }

        /***
         * use this as view state coming from tab so that there's no deviant behavior
         */
        fun tabSelected(position: Int) {
            when (position) {
                0 -> {
                    // Marking tab 0 active and starting the timer means an untouched goal edit
                    // falls back to idle through resetUserState once the timer fires.
                    stateValue.value = stateValue.value.copy(
                        activeTab = 0
                    )
                    dashboardActionValue.onNext(DashboardAction.SetGoalTemp)
                    userActionTimer.startUserActionTimer()
                }
                1 -> {
                    toggleSession()
                }
                2 -> {
                    userSelectionGraph()
                }
            }
        }
    }

    /***
     * listener for the grill dial
     */
    val dialListener = object : GrillDial.Listener {
        override fun onUserUpdateValue(value: Int) {
            // Only the pending userSetGoal changes here; chamberGoal stays as it is until
            // confirmUserUpdates succeeds.
            stateValue.value = stateValue.value.copy(
                userSetGoal = value
            )

            dashboardActionValue.value = DashboardAction.SetGoalTemp
            userActionTimer.startUserActionTimer()
        }
    }

    /**
     * Only the current selected remote is taken; an empty stream ends the Single with an error
     * instead of waiting for a later remote.
     */
    private fun getSelectedGrill(): Single<IRemoteGrillV2> = deviceStateVM.selectedRemote
        .take(1)
        .singleOrError()

    /***
     * helper method to simplify calling the update
     */
    private fun updatingSession(isUpdating: Boolean) {
        stateValue.value = stateValue.value.copy(
            updatingSession = isUpdating
        )
    }

    /***
     * sends the user's goal setting to the grill api
     */
    fun confirmUserUpdates(): Completable {
        // The goal is captured before subscribing, so a dial change made while the request is in
        // flight does not alter what gets sent.
        val userGoalSetting = stateValue.value.userSetGoal
        return getSelectedGrill()
            .flatMap {
                it.grill
                    .take(1)
                    .singleOrError()
            }.flatMap { grill ->
                grillApi.setAlertGoal(grill._id, userGoalSetting)
            }.flatMapCompletable {
                // The goal sent to the grill is the raw user value; the local chamberGoal is
                // stored in Fahrenheit, so a Celsius user's setting is converted before it is
                // stored.
                stateValue.value = stateValue.value.copy(
                    chamberGoal = if (ApplicationSettings.isCelsius) {
                        userGoalSetting.convertCelsiusToFahrenheit()
                    } else {
                        userGoalSetting
                    }
                )
                // resetUserState runs only after the goal request succeeds, so a failed request
                // keeps the user's pending value on screen.
                Completable.complete()
                    .doOnComplete {
                        resetUserState()
                    }
            }
    }

    /**
     * The value is in Fahrenheit when it was set through confirmUserUpdates, and otherwise
     * whatever the device state last reported.
     */
    fun currentGrillGoal(): Int = stateValue.value.chamberGoal

    /***
     * if this view model goes, tidy up
     */
    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    fun resetUserState() {
        // -1 is the "nothing chosen" value for both the active tab and the pending goal.
        stateValue.value = stateValue.value.copy(
            activeTab = -1,
            userSetGoal = -1
        )
        dashboardActionValue.value = DashboardAction.UserIdle
    }

    fun toggleSession() {
        // hit the endpoint for the api to start or end a session
        getSelectedGrill()
            .doOnSubscribe {
                // Runs on each subscription, so any pending goal edit is dropped and the updating
                // flag goes up before the network call starts.
                resetUserState()
                updatingSession(true)
            }.flatMap {
                it.grill
                    .take(1)
                    .singleOrError()
            }.flatMap { grill ->
                grillApi.toggleRecording(grill._id)
            }
            .doOnError {
                // Clears the updating flag on failure so the session control does not stay in its
                // busy state after an error.
                updatingSession(false)
            }.subscribeBy(
                onError = { throwable ->
                    throwable.printStackTrace()
                },
                onSuccess = {
                    updatingSession(false)
                }
            ).addTo(disposable)
    }

    /***
     * we set our state to say "we want to go to the graph", then clear it
     */
    fun userSelectionGraph() {
        // NavigateToGraph is emitted and then replaced with UserIdle right away, so a subscriber
        // that joins later, such as the screen after back navigation, gets the idle value from the
        // ValueSubject instead of replaying navigation.
        dashboardActionValue.onNext(DashboardAction.NavigateToGraph)
        //reset the state immediately so that a nav action isn't triggered on back navigating to the screen
        dashboardActionValue.onNext(DashboardAction.UserIdle)
    }

    /***
     * Factory for creating a GasCookViewModel
     */
    class Factory(
        private val deviceStateVM: DeviceStateViewModel,
        private val stringProvider: StringProvider,
        private val grillApi: ICCGrillApi,
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GasCookViewModel(
                deviceStateVM, stringProvider, grillApi
            ) as T
        }
    }

    /***
     * this is the most basic of state, hold what makes our view and don't replicate business logic which lives inside the device state
     */
    data class ViewState(
        private val stringProvider: StringProvider,
        val activeTab: Int = -1,
        val selectedTab: Int = 0,
        val chamberGoal: Int = 50,
        val userSetGoal: Int = -1,
        val chamberTemp: Int = 0,
        val updatingSession: Boolean = false
    ) {
        private val goalLabel = stringProvider.getString(R.string.label_chamber_goal)
        private val nullOrInactive = stringProvider.getString(R.string.tempNullOrInactive)

        /***
         * returns the "short" display string for a setting
         */
        fun getGoalSettingString(): String {
            // "-1" is a sentinel value for "no user setting", so fall back to the chamber goal
            val setting = if (userSetGoal == -1) {
                chamberGoal
            } else {
                userSetGoal
            }
            // anything below 50 counts as unset, so show the inactive text
            return if (setting >= 50) {
                "$goalLabel $setting"
            } else {
                nullOrInactive
            }
        }

        fun newStateFromDeviceState(deviceState: DeviceStateViewModel.DeviceState): ViewState {
            val logger = LoggerHolder.logger
            // reads the cook session's chamber alert before logging
            if (deviceState.cookSession.isPresent) {
                deviceState.cookSession.get().chamberAlert
            }
            logger.d()

            // Only chamberGoal and chamberTemp come from the device; the user's tab and pending
            // goal carry over unchanged.
            return copy(
                chamberGoal = if (deviceState.sessionState.session.isPresent) {
                    // A missing session or a null chamber alert both give 0, which
                    // getGoalSettingString treats as below 50 and shows as the inactive text.
                    deviceState.sessionState.session.get().chamberAlert?.toInt() ?: 0
                } else {
                    0
                },
                chamberTemp = deviceState.chamberTemp.toInt()
            )
        }
    }
}
