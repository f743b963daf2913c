/*
 * Runs the wrapped confirm action, then sets fanCookVM.fanModeTransition to true after that call
 * returns.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import android.view.View

internal class FanOnlyConfirmButtons(
    private val pelletConfirmAction: (View) -> Unit,
    private val vg: MainDashboardVG
) : (View) -> Unit {
    override fun invoke(view: View) {
        pelletConfirmAction.invoke(view)
        vg.fanCookVM.fanModeTransition = true
    }

}
