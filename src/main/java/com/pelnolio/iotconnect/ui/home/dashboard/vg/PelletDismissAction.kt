/*
 * Closes the pellet sheet by dismissing sheetStack, and leaves pelletCookVM untouched.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.lightningkite.rx.viewgenerators.dismiss

internal class PelletDismissAction(
    private val vg: MainDashboardVG
) : () -> Unit {
    override fun invoke() {
        vg.sheetStack.dismiss()
    }
}
