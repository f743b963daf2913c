/*
 * Sets the bound tab strip's current tab to each integer that the RxJava stream emits.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import io.reactivex.rxjava3.functions.Consumer

class PelletCookTabSelector(private val binding: MainDashboardBinding) : Consumer<Int> {
    override fun accept(it: Int) {
        binding.apply {
            dashboardTabs.currentTab = it
        }
    }
}
