/*
 * When the bound view is clicked, this performs a click on the dashboard's left tab, so that tab's
 * own click handling runs.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainDashboardBinding

class SmokeButtonConfirmListener(private val binding: MainDashboardBinding) : (View) -> Unit {
    override fun invoke(it: View) {
        binding.dashboardTabs.getTab(R.id.dashboardTabLeft).performClick()
    }
}
