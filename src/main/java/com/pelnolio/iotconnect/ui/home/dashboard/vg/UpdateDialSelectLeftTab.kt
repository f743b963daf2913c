/*
 * Callback for the gas dial: each call clicks the dashboard's left tab, found by its view id.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainDashboardBinding

internal class UpdateDialSelectLeftTab(
    private val binding: MainDashboardBinding
) : () -> Unit {
    override fun invoke() {
        binding.dashboardTabs.getTab(R.id.dashboardTabLeft).performClick()
    }
}
