/*
 * Shows the second probe row only for grills that report four or more probes, and animates the
 * grid change.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import android.view.View
import com.pelnolio.iotconnect.databinding.MainDashboardBinding
import io.reactivex.rxjava3.functions.Consumer
import androidx.transition.TransitionManager

class ProbeRowVisibility(private val binding: MainDashboardBinding) : Consumer<Byte> {
    override fun accept(it: Byte) {
        binding.apply {
            // Animate the grid's layout change before toggling the second probe row
            TransitionManager.beginDelayedTransition(probeGridLayout, null)
            // For example, a count of 2 hides the row, while a count of 4 or 6 shows it.
            probeRowTwo.visibility = if (it.toInt() < 4) View.GONE else View.VISIBLE
        }
    }
}
