/*
 * Builds the share-session history screen from its layout and wires the export button to a long
 * snackbar. It hides the app bar's right action, leaves the center text alone and asks for a
 * pull-up stack transition.
 */
package com.pelnolio.iotconnect.graphs

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.HistoryShareSessionBinding
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition
import com.google.android.material.snackbar.Snackbar

class GraphShareSessionVG : ViewGenerator, UsesCustomTransition, GraphViewGenerator {

    private fun exportCsvClicked(view: View) {
        Snackbar.make(view, "Export CSV File!!", Snackbar.LENGTH_LONG).show()
    }

    @SuppressLint("InflateParams")
    override fun generate(dependency: ActivityAccess): View {
        // A null parent with attachToRoot false returns the unattached layout root, which the
        // caller then places; the lint warning for this is suppressed above.
        val view = LayoutInflater.from(dependency.context).inflate(R.layout.history_share_session, null, false).apply {
            val binding = HistoryShareSessionBinding.bind(this)
            binding.exportCsv.setOnClickListener {
                // Inside apply, this is the inflated root, so the snackbar anchors to the whole
                // screen.
                exportCsvClicked(this!!)
            }
        }

        return view
    }

    override fun setupRightAction(view: LinearLayout) {
        view.findViewById<View>(R.id.rightAction).visibility = View.GONE
    }

    /**
     * Returning false tells the app bar that no center text was set.
     */
    override fun setupCenterAction(view: LinearLayout) = false
    override val transition: StackTransition get() = StackTransition.PULL_UP

}
