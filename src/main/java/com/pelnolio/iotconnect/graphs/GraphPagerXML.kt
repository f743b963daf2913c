/*
 * Builds the probe graph pager, a ViewPager2 of probe graphs driven only by a ProbePagerIndicator,
 * with a history header above it. The inflating setup overload records whether the graph is live
 * and then hands off to the binding overload. That overload wires the indicator to the pager and
 * installs a GraphPagerAdapter. Subscriptions last until the root view is removed. Once the view
 * is attached to a window, the indicator is sized to the device's probe count.
 */
package com.pelnolio.iotconnect.graphs

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.rxjava3.kotlin.addTo
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.DeviceModel
import com.pelnolio.iotconnect.data.Probe
import com.pelnolio.iotconnect.databinding.ViewGraphPagerBinding
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.ui.custom.ProbePagerIndicator
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import io.reactivex.rxjava3.subjects.Subject
import logging.LoggerHolder

class GraphPagerXML(
    private val probeList: List<Probe>,
    private val localCookSession: LocalCookSession,
    private val cookRecord: CookRecord,
    private val deviceModel: DeviceModel,
    private val isCelsius: Boolean
) : View.OnAttachStateChangeListener {

    /**
     * Only the inflating setup sets this. Calling setup(view, …) directly keeps it false, so the
     * cook-settings header is not bound and the adapter builds non-live pages.
     */
    private var liveGraph: Boolean = false
    lateinit var pagerIndicator: ProbePagerIndicator
    lateinit var probePager: ViewPager2
    lateinit var historyHeader: TextView
    lateinit var binding: ViewGraphPagerBinding


    @SuppressLint("InflateParams")
    fun setup(dependency: ActivityAccess, timelineSelectionSubject: Subject<TimeXCoordinatePair>, isLive: Boolean): View {
        val inflater = LayoutInflater.from(dependency.context)
        binding = ViewGraphPagerBinding.inflate(inflater)
        this.liveGraph = isLive

        return setup(binding.root, timelineSelectionSubject)
    }

    fun setup(view: View, timelineSelectionSubject: Subject<TimeXCoordinatePair>): View {
        binding = ViewGraphPagerBinding.bind(view)
        historyHeader = binding.historyHeader
        probePager = binding.probePager
        // Swiping is off, so page changes come only from the indicator subscription below.
        probePager.isUserInputEnabled = false
        pagerIndicator = binding.pagerIndicator

        if (liveGraph) {
            historyHeader.bindCookSettings()
        }

        // Before switching page, a fixed pair with time 0 and x -1 is pushed to the shared
        // timeline subject that every page holder receives. The adapter cast relies on the adapter
        // set a few lines down being in place before the first page event.
        pagerIndicator.observePageChange.subscribe { page ->
            val adapter = (probePager.adapter as GraphPagerAdapter)
            adapter.timelineSelectionSubject.onNext(TimeXCoordinatePair(
                time = 0L,
                x = -1.0f))
            probePager.setCurrentItem(page)
        }.addTo(binding.root.removed)

        view.addOnAttachStateChangeListener(this)
        // binding.root.removed doubles as the adapter's disposable, so the per-bind settings
        // subscriptions end when the root view is removed.
        probePager.adapter = GraphPagerAdapter(probeList, localCookSession, cookRecord, deviceModel, binding.root.removed, isCelsius, liveGraph, timelineSelectionSubject)

        return view
    }

    override fun onViewAttachedToWindow(v: View) {
        LoggerHolder.logger.log()
        val pagerIndicator = v.findViewById<ProbePagerIndicator>(R.id.pagerIndicator)

        if (pagerIndicator != null) {
            deviceModel.maxProbes
            LoggerHolder.logger.trace()
            // The range 1..maxProbes has maxProbes items, so 4 gives 4, and zero or a negative
            // value gives 0.
            pagerIndicator.updateProbeNumber((1..deviceModel.maxProbes).toList().count())
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        LoggerHolder.logger.log()
    }
}
