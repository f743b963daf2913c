/*
 * Cancels the pellet view model's pending user action, and is used as a posted callback.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

internal class PelletCancelCallback(
    private val vg: MainDashboardVG
) : () -> Unit {
    override fun invoke() {
        vg.pelletCookVM.cancelUserAction()
    }

}
