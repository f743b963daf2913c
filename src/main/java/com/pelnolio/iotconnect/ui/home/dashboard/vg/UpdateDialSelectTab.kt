/*
 * Callback for the pellet and fan dials; it clicks the dashboard tab that getTab returns for the
 * value passed in.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.databinding.MainDashboardBinding

internal class UpdateDialSelectTab(
    private val binding: MainDashboardBinding
) : (Int) -> Unit {
    override fun invoke(tabNumber: Int) {
        binding.dashboardTabs.getTab(tabNumber).performClick()
    }
}
