/*
 * Builds a tab strip inside an inflated container and reports taps to one Listener. Each tab added
 * gets the caller's id and a shared click handler, which compares the tapped child's index with
 * currentTab to pick the selected or reselected callback. updateTabs applies a DashboardTabState
 * to three fixed tab ids, so those tabs must be added first and the state needs at least three
 * entries.
 */
package com.pelnolio.iotconnect.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.ViewCcTabBinding
import com.pelnolio.iotconnect.ui.home.dashboard.state.DashboardTabState
import com.lightningkite.rx.android.removed

import java.util.concurrent.TimeUnit

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo

class CCCustomTabs(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Dims the label to half opacity and installs a no-op click listener, so taps stay ignored
     * until enableTab puts the shared listener back; an unknown id is skipped.
     */
    private fun disableTab(position: Int) {
        val tab = findViewById<FrameLayout?>(position) ?: return
        val textView = tab.getChildAt(0) as TextView
        textView.alpha = 0.5f
        // disabled tabs swallow clicks
        tab.setOnClickListener { }
    }

    private fun enableTab(position: Int) {
        val tab = findViewById<FrameLayout?>(position) ?: return
        val textView = tab.getChildAt(0) as TextView
        textView.alpha = 1f
        tab.setOnClickListener(clickListener)
    }

    /**
     * Looks tabs up by child index, not id, so state order must match the order tabs were added;
     * the active label is scaled to 1.2 and the others back to 1.
     */
    private fun updateActiveTab(position: Int, active: Boolean) {
        val tab = binding.tabItemContainer.getChildAt(position) as? FrameLayout ?: return
        val textView = tab.getChildAt(0) as TextView
        val scale = if (active) 1.2f else 1f
        textView.scaleX = scale
        textView.scaleY = scale
    }

    private fun updateTabText(text: String, position: Int) {
        val tab =
            binding.tabItemContainer.findViewById<FrameLayout>(position)
        val textView = tab.getChildAt(0) as TextView
        textView.text = text
    }

    /**
     * Position is the tapped view's index in the container, not its id. With currentTab 0, tapping
     * the second tab sets currentTab to 1 and calls onTabSelected(1); tapping it again calls
     * onTabReselected(1). currentTab changes even with no listener set.
     */
    private val clickListener: (View) -> Unit = label@{ v ->
        val position = binding.tabItemContainer.indexOfChild(v)
        if(currentTab == position) {
            listener?.onTabReselected(position)
            return@label
        }
        else {
            currentTab = position
            listener?.onTabSelected(position)
        }
    }

    /**
     * Setting this directly only changes which tap counts as a reselect; no tab is restyled.
     */
    var currentTab: Int = 0

    val activeTab: Int
        get() = currentTab

    private var listener: Listener? = null
    private lateinit var binding: ViewCcTabBinding

    init {
        binding = ViewCcTabBinding.inflate(LayoutInflater.from(context), this, true)
        setBackgroundColor(context.getColor(R.color.background))
    }


    fun addTab(text: String, tabId: Int)  {
        val inflater = LayoutInflater.from(context)
        // Inflated unattached so it can be set up first; addView then appends it at the next child
        // index.
        val layout = inflater.inflate(R.layout.view_cc_tab_item, binding.tabItemContainer, false) as FrameLayout
        val textView = layout.getChildAt(0) as TextView
        layout.setOnClickListener(clickListener)
        layout.id = tabId
        textView.text = text
        binding.tabItemContainer.addView(layout)
    }

    fun setTabListener(listener: Listener) {
        this.listener = listener
    }

    fun updateTabs(it: DashboardTabState) {
        // debug log call; the message itself is not passed on
        it.tabs[0].text
        logging.Logger.c()
        it.tabs.forEachIndexed { index, t ->
            val id = when (index) {
                0 -> R.id.dashboardTabLeft
                1 -> R.id.dashboardTabCenter
                2 -> R.id.dashboardTabRight
                else -> R.id.dashboardTabLeft
            }
            updateTabText(t.text, id)
            updateActiveTab(index, t.isActive)
            if (t.isEnabled) enableTab(id) else disableTab(id)
        }
        updateTabText(it.tabs[0].text, R.id.dashboardTabLeft)
        updateTabText(it.tabs[1].text, R.id.dashboardTabCenter)
        updateTabText(it.tabs[2].text, R.id.dashboardTabRight)
    }

    fun getTab(tabId: Int): View {
        return this.findViewById(tabId)
    }

    /* progress handling */
    infix fun showProgressForTab(tabId: Int) {
        val root = binding.tabItemContainer.findViewById<View>(tabId)

        // Clearing cancels any timer from an earlier call, so a second call within seven seconds
        // restarts the countdown rather than letting the old timer hide the indicator early.
        root.removed.clear()

        val tabProgress = root.findViewById<View>(R.id.tabProgress)
        tabProgress.visibility = View.VISIBLE

        // hide the progress again after 7 seconds
        val disposable = Observable.timer(7000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The timer fires off the main thread, and observeOn brings this view change back
                // onto it.
                root.findViewById<View>(R.id.tabProgress).visibility = View.GONE
            }
        disposable.addTo(root.removed)
    }

    infix fun hideProgressForTab(tabId: Int) {
        val root = binding.tabItemContainer.findViewById<View>(tabId)
        val tabProgress = root.findViewById<View>(R.id.tabProgress)
        tabProgress.visibility = View.GONE
    }

    interface Listener {
        fun onTabSelected(position: Int)
        fun onTabReselected(position: Int)
    }
}
