package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer

/**
 * Makes the tab at the received index current on the dashboard tabs view.
 */
class PelletCookTabSelector(private val binding: MainDashboardBinding) : ValueConsumer<Int> {
    override fun accept(it: Int) {
        binding.apply {
            dashboardTabs.currentTab = it
        }
    }
}
