/*
 * Lists the dashboard actions as a closed set of singleton objects that carry no data, each one a
 * fixed value.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.state

/**
 * Being sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed class DashboardAction {
    object NavigateToGraph : DashboardAction()

    object SetGoalTemp : DashboardAction()
    object SetTemperature : DashboardAction()
    object SetTempAndSmoke : DashboardAction()
    object SetSmoke : DashboardAction()
    object SetLowSmoke : DashboardAction()
    object SetHighSmoke : DashboardAction()
    object SetHigh : DashboardAction()
    object SetTemperatureSmokeNotAvailable : DashboardAction()
    object SetAlertGoal : DashboardAction()
    object FanSpeed : DashboardAction()
    object FanOnly : DashboardAction()
    object UserIdle : DashboardAction()

}
