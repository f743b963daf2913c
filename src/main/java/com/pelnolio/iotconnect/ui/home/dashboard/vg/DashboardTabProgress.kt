/*
 * Drives the dashboard tab strip's busy indicator from each gas cook view state sent to this
 * RxJava Consumer.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.pelnolio.iotconnect.ui.home.dashboard.state.GasCookViewModel
import io.reactivex.rxjava3.functions.Consumer

/**
 * Shows/hides the center tab's progress bar;
 */
class DashboardTabProgress(private val binding: MainDashboardBinding) :
    Consumer<GasCookViewModel.ViewState> {
    override fun accept(it: GasCookViewModel.ViewState) {
        // The bar follows updatingSession on every emission, so a bar shown by an earlier true
        // state stays visible until a state with false arrives.
        if (it.updatingSession) {
            binding.dashboardTabs.showProgressForTab(R.id.dashboardTabCenter)
        } else {
            binding.dashboardTabs.hideProgressForTab(R.id.dashboardTabCenter)
        }
    }
}
