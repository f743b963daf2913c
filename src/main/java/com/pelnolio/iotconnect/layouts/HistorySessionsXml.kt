/*
 * Inflates the history sessions layout, keeps references to its views, and fades a progress
 * overlay in and out on the UI thread. setup must run first, since every field is lateinit and
 * both progress methods read title and progressLayout.
 */
package com.pelnolio.iotconnect.layouts

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.HistorySessionsBinding
import com.pelnolio.iotconnect.utilities.inflateLayout
import com.lightningkite.rx.viewgenerators.ActivityAccess
import logging.LoggerHolder

class HistorySessionsXml {

    lateinit var liveCookLayout: FrameLayout
    lateinit var liveCook: LinearLayout
    lateinit var sessionList: RecyclerView
    lateinit var title: TextView
    lateinit var progressLayout: FrameLayout
    lateinit var emptyListLayout: LinearLayout
    lateinit var recipesLink: TextView
    lateinit var pullToRefresh: SwipeRefreshLayout

    /**
     * Inflates through the activity access, then binds, so the returned root view is the one the
     * fields point into.
     */
    fun setup(dependency: ActivityAccess): View = setup(dependency.inflateLayout(R.layout.history_sessions))
    private fun setup(view: View): View {
        HistorySessionsBinding.bind(view).apply {
            liveCookLayout = liveCookContainer
            this@HistorySessionsXml.liveCook = liveCook
            this@HistorySessionsXml.sessionList = sessionList
            title = historyHeader
            progressLayout = progress
            this@HistorySessionsXml.emptyListLayout = emptyListLayout
            recipesLink = recipes
            this@HistorySessionsXml.pullToRefresh = pullToRefresh
        }
        return view
    }

    fun hideProgress() {
        // Casting title's context to Activity requires the layout to be inflated with an Activity
        // context. It lets callers on any thread reach the UI thread.
        LoggerHolder.i()
        (title.context as Activity).runOnUiThread {
            progressLayout
                .animate()
                .alpha(0f)
                .withEndAction {
                    // GONE is set only after the fade ends, so the overlay stays visible while
                    // fading. After that it stops taking space and touches.
                    progressLayout.visibility = View.GONE
                }
        }
    }

    fun showProgress() {
        LoggerHolder.i()
        (title.context as Activity).runOnUiThread {
            // Alpha is reset to 0 before showing, so the fade-in always starts from transparent,
            // even if an earlier fade was interrupted.
            progressLayout
                .apply {alpha=0f}
                .visibility = View.VISIBLE
            progressLayout
                .animate()
                .alpha(1f)
                .also {
                    it.start()
                }
        }
    }
}
