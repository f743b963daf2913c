/*
 * Lets only NavigateToGraph actions through an RxJava filter and drops every other dashboard
 * action.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.ui.home.dashboard.state.DashboardAction
import io.reactivex.rxjava3.functions.Predicate

object NavigateToGraphFilter : Predicate<DashboardAction> {
    override fun test(it: DashboardAction) = (it is DashboardAction.NavigateToGraph)
}
