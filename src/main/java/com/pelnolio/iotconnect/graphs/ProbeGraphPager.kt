/*
 * Builds the probe graph screen for either a live grill or a saved cook session, with
 * GraphPagerXML supplying the pager layout and this class adding the header actions. generate
 * picks the grill model, moves the pager and its indicator to the starting probe, and subscribes
 * to timeline selections. Each selection updates the date, time and history header. The
 * subscription is disposed when the root view is removed. The right header action opens graph
 * options on the bottom sheet stack: in live mode it pushes them, and in historical mode it resets
 * the stack to them.
 */
package com.pelnolio.iotconnect.graphs

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.DeviceLocale
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.data.DeviceModel
import com.pelnolio.iotconnect.data.GraphSettingsStore
import com.pelnolio.iotconnect.data.Probe
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.ui.custom.GraphOptionsVG
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.setTextResource
import com.pelnolio.sdk.IRemoteGrillV2
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.push
import com.lightningkite.rx.viewgenerators.reset

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.text.SimpleDateFormat
import java.util.Locale

import logging.LoggerHolder

/**
 * startingPosition is used both as the pager item and as the indicator's current index. liveGraph
 * chooses where the model comes from and how the options action behaves.
 */
class ProbeGraphPager(
    private val startingPosition: Int,
    private val probeList: List<Probe>,
    private val localCookSession: LocalCookSession,
    private val kitchen: OutdoorKitchen,
    private val ccDevice: IRemoteGrillV2?,
    val cookRecord: CookRecord,
    private val bottomSheetStack: ValueSubject<List<ViewGenerator>>,
    private val liveGraph: Boolean
) : ViewGenerator, GraphViewGenerator {

    /**
     * This is assigned at the start of generate. The selection handler reads it, and that handler
     * is only subscribed later in generate, so the value is always set before it is used.
     */
    private lateinit var graphSettings: GraphSettingsStore
    /**
     * An x of -1f marks "no selection". A BehaviorSubject replays its latest value to new
     * subscribers, so the first render shows the session start date and the no-selection header.
     */
    private val timelineSelectionSubject = BehaviorSubject.createDefault<TimeXCoordinatePair>(TimeXCoordinatePair(0L, -1f))

    private val timeFormat = SimpleDateFormat("h:mm aa", DeviceLocale.locale)
    private val dateFormat = SimpleDateFormat("MM-dd-yyyy", DeviceLocale.locale)

    override fun generate(dependency: ActivityAccess): View {
        val binding = dependency.baseActivity()
        val deviceVM = dependency.baseActivity().getDeviceStateViewModel()

        // The settings store is kept, not just a snapshot of it. Each selection reads
        // currentSettings() again, so changes to the minute increments apply to later taps.
        graphSettings = binding.getCookHistory(binding.currentUserSession).graphSettings
        // Set up graph pager
        LoggerHolder.d()

        // A saved session reports its own model. A live graph derives the model from the firmware
        // prefix in the device's last reported state.
        val modelName = if (!liveGraph) {
            localCookSession.grillModel()
        } else {
            DeviceModel.modelFromFirmwarePrefix(deviceVM.lastDeviceState.grillModel._id)
        }
        val pagerHelper = GraphPagerXML(
            probeList,
            localCookSession,
            cookRecord,
            modelName,
            ApplicationSettings.isCelsius
        )
        pagerHelper.setup(dependency, timelineSelectionSubject, liveGraph)

        // Set the date
        val startCookTime = localCookSession.start
        pagerHelper.binding.date.visibility = View.VISIBLE
        pagerHelper.binding.date.text = dateFormat.format(startCookTime)

        // Show the starting probe in the pager and its indicator
        val probeCount = pagerHelper.binding.root.baseActivity.getDeviceStateViewModel().lastDeviceState.grillModel.probeCount
        pagerHelper.probePager.currentItem = startingPosition
        pagerHelper.pagerIndicator.updateProbeNumber(probeCount.toInt())
        val probeNumbers = ArrayList<Int>()
        // This gives consecutive labels starting at 1; for example, a probeCount of 4 gives [1, 2,
        // 3, 4].
        for (number in 1..probeCount) {
            probeNumbers.add(number)
        }
        pagerHelper.pagerIndicator.setProbeNumbers(probeNumbers)
        pagerHelper.pagerIndicator.setCurrentIndex(startingPosition)
        pagerHelper.probePager.currentItem = startingPosition
        // The view is invalidated so the indicator redraws with the new numbers and index.
        pagerHelper.binding.pagerIndicator.invalidate()

        return pagerHelper.binding.root.apply {

            timelineSelectionSubject.subscribe {
                if (it.x == -1f) {
                    // No selection: display the session start date
                    val sessionDateTime = localCookSession.start
                    pagerHelper.binding.date.visibility = View.VISIBLE
                    pagerHelper.binding.date.text = dateFormat.format(sessionDateTime)
                    pagerHelper.binding.time.visibility = View.GONE
                    pagerHelper.binding.historyHeader.updateTopHeaderNoSelection(liveGraph, deviceVM.lastDeviceState, localCookSession)
                } else {
                    // graph selection
                    val graphMinuteIncrements = graphSettings.currentSettings().minuteIncrements.minutes

                    pagerHelper.binding.time.visibility = View.VISIBLE
                    pagerHelper.binding.date.visibility = View.VISIBLE
                    val selectedTemperatureTime = timeFormat.format(it.time)
                    pagerHelper.binding.time.text = selectedTemperatureTime
                    pagerHelper.binding.date.text = dateFormat.format(it.time)

                    // The lookup matches the tapped time against record items using the current
                    // minute increment. When it returns null, the header is left as it was.
                    val selectedCookRecordItem = cookRecord.findRecordItemByTimeStamp(it.time, graphMinuteIncrements)

                    selectedCookRecordItem?.let { cookRecordItem ->
                        pagerHelper.binding.historyHeader.updateTopHeaderForSelectedItem(localCookSession.grillModel(), cookRecordItem)
                    }

                }
            }.addTo(pagerHelper.binding.root.removed)
        }
    }

    /**
     * Returning false means this screen has no center action.
     */
    override fun setupCenterAction(view: LinearLayout): Boolean {
        return false
    }

    // live and historical graphs both use the right side for the options action
    override fun setupRightAction(view: LinearLayout) {
        if (liveGraph) {
            setupRightActionLive(view)
        } else {
            setupRightActionHistorical(view)
        }
    }

    /**
     * Sets up the right action (options) for live data graphs
     */
    private fun setupRightActionLive(view: LinearLayout) {
        view.findViewById<TextView>(R.id.rightAction).setTextResource(R.string.label_options)
        view.findViewById<TextView>(R.id.rightAction).visibility = View.VISIBLE

        view.findViewById<TextView>(R.id.rightAction).setOnClickListener {
            showOptions()
        }
    }

    /**
     * Sets up the right action (options) for past saved sessions
     */
    private fun setupRightActionHistorical(view: LinearLayout) {
        view.findViewById<TextView>(R.id.rightAction).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.rightAction).text = view.resources.getString(R.string.label_options).uppercase(Locale.getDefault())
        view.findViewById<TextView>(R.id.rightAction).setOnClickListener {

            // bring up graph options view if the last item is not the graph options view
            if (bottomSheetStack.value.lastOrNull() !is GraphOptionsVG) {
                bottomSheetStack.reset(GraphOptionsVG(bottomSheetStack))
            }
        }
    }

    /**
     * shows graph options view by pushing it onto the bottom sheet stack
     */
    private fun showOptions() {
        // Unlike the historical path, push adds to the existing stack and does not check for an
        // options view already on top.
        bottomSheetStack.push(GraphOptionsVG(bottomSheetStack))
    }

}
