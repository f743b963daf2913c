/*
 * Calls Logger.log(), then passes each emitted dashboard tab state to the bound layout's tab strip
 * through updateTabs.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.ui.home.dashboard.state.DashboardTabState
import logging.Logger

class GasCookTabsUpdater(private val binding: MainDashboardBinding) : (DashboardTabState) -> Unit {
    override fun invoke(it: DashboardTabState) {
        Logger.log()
        binding.apply {
            dashboardTabs.updateTabs(it)
        }
    }
}
