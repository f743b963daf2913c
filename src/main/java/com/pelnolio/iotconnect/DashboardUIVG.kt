/*
 * Inflates the dashboard layout and shows a dial stack inside its dashboardContent container. The
 * stack lives in the companion object, so every DashboardUIVG instance and every regenerated view
 * renders the same list.
 */
package com.pelnolio.iotconnect

import android.view.View
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn

class DashboardUIVG(private val stack: ValueSubject<List<ViewGenerator>>) : ViewGenerator {

    override fun generate(dependency: ActivityAccess): View {
        return MainDashboardBinding.inflate(dependency.layoutInflater)
            .apply { dialStack.showIn(dashboardContent, dependency) }
            .root
    }

    companion object {
        /**
         * Created once per process; reset seeds it with a TestDialVG that receives this same
         * subject.
         */
        private val dialStack: ValueSubject<List<ViewGenerator>> = ValueSubject<List<ViewGenerator>>(listOf())
            .apply { reset(TestDialVG(this)) }
    }
}
