/*
 * Shows a live cook session's detail screen, whose graphs follow the view model's record stream
 * and the stored graph settings. generate builds the layout for the active grill, wires taps on
 * the four probes and subscribes to both streams. Each record that is not empty is posted to the
 * view and handled by applyGraphUpdates, which stores the session and record, rebuilds the probes
 * from the newest data point and redraws the graphs. The stored record must be present before the
 * edit sheet or the probe graph pager opens; until then both show a wait snackbar. The edit and
 * options sheets go on bottomSheetStack, and the graph pager goes on stack.
 */
package com.pelnolio.iotconnect.graphs

import android.content.res.Resources
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.DeviceLocale
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.data.Probe
import com.pelnolio.iotconnect.data.ProbeList
import com.pelnolio.iotconnect.databinding.HistorySessionDetailBinding
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.layouts.CookSessionDetailXml
import com.pelnolio.iotconnect.ui.custom.GraphOptionsVG
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.iotconnect.utilities.setTextResource
import com.pelnolio.iotconnect.mapValue
import com.pelnolio.sdk.IRemoteGrillV2
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.HasBackAction
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.push

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

import java.text.SimpleDateFormat

import logging.Logger

import io.reactivex.rxjava3.schedulers.Schedulers

import io.reactivex.rxjava3.subjects.BehaviorSubject

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import com.google.android.material.snackbar.Snackbar

/**
 * Both stacks are owned by the caller; pushing onto them is how this screen opens other pages, and
 * back presses close the bottom sheet first.
 */
class LiveCookGraphDetailVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    private val bottomSheetStack: ValueSubject<List<ViewGenerator>>
) : ViewGenerator, GraphViewGenerator, HasBackAction {

    /**
     * Assigned in generate, so any method that reads it before generate has run throws.
     */
    private lateinit var binding: HistorySessionDetailBinding

    lateinit var liveCookViewModel: LiveCookViewModel

    /**
     * Stays null until an emission carrying a record is applied; showEdit and probeGraphSelected
     * treat null as "not loaded yet".
     */
    var cookRecord: CookRecord? = null
        private set

    /**
     * Set with cookRecord in applyGraphUpdates and replaced when the edit sheet reports a rename,
     * so showEdit and the pager can force-unwrap it once cookRecord is non-null.
     */
    var session: LocalCookSession? = null

    /**
     * Handed to EditGraphSessionVG; it updates the header text and the stored session together so
     * that later pages open with the renamed session.
     */
    private var onNameUpdated: ((LocalCookSession) -> Unit)? = null

    /**
     * Placeholder probes numbered 1 to 4, used until the first record with data replaces them.
     */
    private var probeList = ProbeList(
        probe1 = Probe(number = 1),
        probe2 = Probe(number = 2),
        probe3 = Probe(number = 3),
        probe4 = Probe(number = 4)
    )

    private val dateFormat = SimpleDateFormat("MMMM dd", DeviceLocale.locale)

    override fun generate(dependency: ActivityAccess): View {
        val baseActivity = dependency.baseActivity()

        liveCookViewModel = baseActivity.liveCookVM
        val kitchen = baseActivity.kitchen
        val grill = kitchen.activeGrill
        val session: UserSession = baseActivity.auth.currentSession.get()

        val xml = CookSessionDetailXml(
            liveGraph = true,
            grill = grill
        )
        // The layout gets a fresh subject of its own, which is not shared with anything else in
        // this class.
        val outerLayout = xml.setup(dependency, BehaviorSubject.create())

        binding = xml.binding
        onNameUpdated = {
            xml.binding.historyHeader.text = it.name
            this.session = it
        }

        binding.historyHeader.bindCookSettings()

        // The graph pager opens on the tapped probe's container, using the grill active at tap time
        binding.probeOne.probeLayout.setOnClickListener {
            probeGraphSelected(xml, binding.probeOne.probeLayoutContainer, kitchen.activeGrill)
        }
        binding.probeTwo.probeLayout.setOnClickListener {
            probeGraphSelected(xml, binding.probeTwo.probeLayoutContainer, kitchen.activeGrill)
        }
        binding.probeThree.probeLayout.setOnClickListener {
            probeGraphSelected(xml, binding.probeThree.probeLayoutContainer, kitchen.activeGrill)
        }
        binding.probeFour.probeLayout.setOnClickListener {
            probeGraphSelected(xml, binding.probeFour.probeLayoutContainer, kitchen.activeGrill)
        }

        // Progress stays visible until the stream gives its first emission or fails, and both
        // paths hide it.
        xml.showProgress()

        // The work is subscribed on the IO scheduler and delivered on the main thread, and it is
        // disposed when the binding's view is removed. Only an emission whose record data is an
        // empty list is skipped. A null record or null data still reaches updateGraphs, which then
        // clears cookRecord.
        liveCookViewModel.recordObservable
            .mapValue
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Logger.d()

                    xml.hideProgress()
                    dependency.snackBarLong(R.string.text_error_session_updates)
                },
                onNext = {

                    xml.hideProgress()

                    val emptyList = it.record?.data?.isEmpty() == true

                    if (!emptyList) {
                        updateGraphs(it, xml)
                    }

                }
            ).addTo(binding.removed)

        // When the grill-temperature setting changes, the chamber graph is shown or hidden without
        // waiting for a new record.
        subscribeToGraphSettingsChanges(dependency, xml)

        return outerLayout
    }

    /**
     * Builds the fallback label from a 1-based probe number; for example, probe 3 gets the
     * default_probe_name string formatted with 3.
     */
    private fun defaultNameForProbe(resources: Resources, number: Int): String =
        resources.getString(R.string.default_probe_name, number)

    /**
     * Runs from a posted view callback. session is stored before cookRecord, so any code that sees
     * a non-null record also finds a session.
     */
    private fun applyGraphUpdates(
        xml: CookSessionDetailXml,
        start: LocalCookSession,
        vg: LiveCookGraphDetailVG
    ) {
        xml.hideProgress()

        val cook = start.record

        vg.session = start
        xml.localCookSession = start
        vg.session = start
        vg.cookRecord = cook

        if (cook != null) {
            // Only the newest data point feeds the probe readouts. getProbeName takes a 0-based
            // index while number is 1-based, so index 2 pairs with probe 3. If data is empty, the
            // previous probeList is kept.
            cook.data.lastOrNull()?.let { record ->
                start.grillName
                val probeOne = Probe(
                    temp = record.p1,
                    goal = record.g1,
                    0,
                    name = LocalCookSession.getProbeName(start, 0)
                        ?: defaultNameForProbe(xml.resources, 1),
                    number = 1
                )
                val probeTwo = Probe(
                    temp = record.p2,
                    goal = record.g2,
                    0,
                    name = LocalCookSession.getProbeName(start, 1)
                        ?: defaultNameForProbe(xml.resources, 2),
                    number = 2
                )
                val probeThree = Probe(
                    temp = record.p3,
                    goal = record.g3,
                    0,
                    name = LocalCookSession.getProbeName(start, 2)
                        ?: defaultNameForProbe(xml.resources, 3),
                    number = 3
                )
                val probeFour = Probe(
                    temp = record.p4,
                    goal = record.g4,
                    0,
                    name = LocalCookSession.getProbeName(start, 3)
                        ?: defaultNameForProbe(xml.resources, 4),
                    number = 4
                )
                val newProbeList = ProbeList(
                    probe1 = probeOne,
                    probe2 = probeTwo,
                    probe3 = probeThree,
                    probe4 = probeFour
                )

                vg.probeList = newProbeList
            }

            // This reads this instance's probeList; updateGraphs always passes this as vg, so it
            // is the list just assigned.
            xml.probes = probeList

            xml.updateGraphs(start, cook)
        }
    }

    /**
     * With no record loaded it only shows the wait snackbar; otherwise it opens the edit sheet
     * live, passing the rename callback.
     */
    private fun showEdit(view: View) {

        if (cookRecord != null) {
            val newPage = EditGraphSessionVG(
                stack = bottomSheetStack,
                session = session!!,
                record = cookRecord!!,
                isLive = true,
                onSessionUpdated = onNameUpdated
            )

            bottomSheetStack.push(newPage)
        } else {
            waitForRecordToLoad(view)
        }
    }

    private fun showOptions() {
        val value = GraphOptionsVG(bottomSheetStack)
        bottomSheetStack.push(value)
    }

    /**
     * Only probes that the record reports as active are paged, so position must count the visible
     * probes and not the fixed probe numbers.
     */
    private fun initGraphPager(
        position: Int,
        cook: CookRecord,
        grill: IRemoteGrillV2?,
        kitchen: OutdoorKitchen
    ): ProbeGraphPager {
        val probes = probeList.activeProbes(
            cook.activeProbes()
        )

        return ProbeGraphPager(
            startingPosition = position,
            probeList = probes,
            localCookSession = session!!,
            kitchen = kitchen,
            ccDevice = grill,
            bottomSheetStack = bottomSheetStack,
            cookRecord = cook,
            liveGraph = true
        )
    }

    /**
     * ccDevice is the grill that was active when the probe was tapped, not the one captured when
     * generate ran.
     */
    private fun probeGraphSelected(
        xml: CookSessionDetailXml,
        clickedView: View,
        ccDevice: IRemoteGrillV2?
    ) {
        // A local copy lets the null check smart-cast, which the property with its private setter
        // cannot do.
        val cookRecord = cookRecord

        if (cookRecord == null) {
            waitForRecordToLoad(xml.binding.root)
        } else {
            // The pager position is the clicked container's index among the visible children. For
            // example, if probes one, three and four are visible, tapping four gives 2. If the
            // container is not among those children, indexOf gives -1.
            val visibleItems = xml.binding.probeStackLayout.children
                .filter { it.visibility == View.VISIBLE }
                .toList()

            val index = visibleItems.indexOf(clickedView)

            val newPage = initGraphPager(
                index,
                cookRecord,
                ccDevice,
                xml.binding.root.baseActivity.kitchen
            )
            stack.push(newPage)
        }
    }

    private fun waitForRecordToLoad(view: View) {
        Snackbar.make(view, R.string.wait_for_session_to_load, Snackbar.LENGTH_LONG).show()
    }

    private fun subscribeToGraphSettingsChanges(dependency: ActivityAccess, xml: CookSessionDetailXml) {
        val activity = dependency.activity as BaseActivity
        val cookHistory = activity.getCookHistory(activity.currentUserSession)
        // Each settings change redraws or hides the chamber graph using whatever session and
        // record are stored at that moment, and either may still be null. The subscription is
        // disposed when the root view is removed.
        cookHistory.graphSettings.observeSettingsChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { localGraphSettings ->
                if (localGraphSettings.showGrillTemp) {
                    xml.showChamberGraph(session, cookRecord)
                } else {
                    xml.hideChamberGraph()
                }
            }.addTo(xml.binding.root.removed)
    }

    /**
     * Puts "Edit" in the center slot and hides the close button; returning true tells the caller
     * that the center action was handled here.
     */
    override fun setupCenterAction(view: LinearLayout): Boolean {
        val centerAction = view.findViewById<TextView>(R.id.centerAction)

        with(centerAction) {
            text = view.resources.getString(R.string.label_edit)
            visibility = View.VISIBLE
            setOnClickListener {
                showEdit(view)
            }
        }

        val closeAction = view.findViewById<View>(R.id.closeAction)
        closeAction.visibility = View.GONE

        return true
    }

    override fun setupRightAction(view: LinearLayout) {
        val rightAction = view.findViewById<TextView>(R.id.rightAction)

        // The safe call leaves the toolbar untouched when it has no rightAction view.
        rightAction?.apply {
            setTextResource(R.string.label_options)
            visibility = View.VISIBLE
            setOnClickListener {
                showOptions()
            }
        }
    }

    /** Back first closes an open bottom sheet (edit or options); true when one was closed. */
    override fun onBackPressed(): Boolean = bottomSheetStack.dismiss()

    /**
     * Posting to the root view moves the update onto its UI queue, after the pending layout
     * passes, so binding and probe views are read on the main thread.
     */
    fun updateGraphs(session: LocalCookSession, xml: CookSessionDetailXml) {
        xml.binding.root.post {
            applyGraphUpdates(xml, session, this)
        }
    }
}
