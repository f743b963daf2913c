/*
 * Closes the gas sheet by dismissing sheetStack, and leaves gas state unchanged.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.lightningkite.rx.viewgenerators.dismiss

internal class GasModeDismissAction(
    private val vg: MainDashboardVG
) : () -> Unit {
    override fun invoke() {
        vg.sheetStack.dismiss()
    }
}
