/*
 * Builds and drives a cook-session screen with one chamber graph, four probe graphs and header
 * text describing the chosen moment. The public setup must run first: it stores resources, graph
 * settings and the shared timeline-selection subject, then inflates the layout and passes it to
 * the private setup. The private setup wires every graph to that subject, keeps their scrolling in
 * step, and refreshes the time, date and headers on each selection. Callers then supply data
 * through update(ProbeList) or probes, localCookSession and updateGraphs; header refreshes read
 * probes, localCookSession and the stored cook record, and do nothing until probes is set. All
 * subscriptions are disposed when the view is removed.
 */
package com.pelnolio.iotconnect.layouts

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import android.widget.TextView
import io.reactivex.rxjava3.kotlin.addTo
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.DeviceLocale
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.data.DeviceModel
import com.pelnolio.iotconnect.data.GraphSettingsStore
import com.pelnolio.iotconnect.data.Probe
import com.pelnolio.iotconnect.data.ProbeList
import com.pelnolio.iotconnect.databinding.HistorySessionDetailBinding
import com.pelnolio.iotconnect.graphs.GraphId
import com.pelnolio.iotconnect.graphs.GraphScroll
import com.pelnolio.iotconnect.graphs.TimeXCoordinatePair
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.graphs.data.RecordItem
import com.pelnolio.iotconnect.graphs.updateTopHeaderForSelectedItem
import com.pelnolio.iotconnect.graphs.updateTopHeaderNoSelection
import logging.CrashLogger
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.chamberHeaderUpdateFromSelectedRecordItem
import com.pelnolio.iotconnect.utilities.getTemperature
import com.pelnolio.iotconnect.utilities.inflateLayout
import com.pelnolio.sdk.IRemoteGrillV2
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import androidx.transition.TransitionManager
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.google.android.material.snackbar.Snackbar
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat

/**
 * liveGraph is passed only to the first probe graph, and it decides whether headers without a
 * selection show probe names only or go through update().
 */
class CookSessionDetailXml(
    private val liveGraph: Boolean,
    private val grill: IRemoteGrillV2? = null,
) {
    /**
     * Needs timelineSelectionSubj to be assigned already, because it reads that lateinit field;
     * the public setup assigns it before calling here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setup(
        view: View
    ): View {

        binding = HistorySessionDetailBinding.bind(view)

        binding.probeOne.probeGraphContainer.liveGraph = liveGraph

        // All five graphs share one subject, so a selection made on any graph reaches every other
        // graph and the headers.
        binding.chamberContainer.timelineSelectionSubj = timelineSelectionSubj
        binding.probeOne.probeGraphContainer.timelineSelectionSubj = timelineSelectionSubj
        binding.probeTwo.probeGraphContainer.timelineSelectionSubj = timelineSelectionSubj
        binding.probeThree.probeGraphContainer.timelineSelectionSubj =
            timelineSelectionSubj
        binding.probeFour.probeGraphContainer.timelineSelectionSubj =
            timelineSelectionSubj

        // Indexes 0 to 3 line each container up with probe1 to probe4 of the ProbeList.
        binding.probeOne.probeGraphContainer.probeIndex = 0
        binding.probeTwo.probeGraphContainer.probeIndex = 1
        binding.probeThree.probeGraphContainer.probeIndex = 2
        binding.probeFour.probeGraphContainer.probeIndex = 3

        // Replaces the resources stored by the public setup with the inflated view's resources.
        resources = view.resources

        binding.probeOne.probeNumber.text = resources.getString(R.string.one)
        binding.probeTwo.probeNumber.text = resources.getString(R.string.two)
        binding.probeThree.probeNumber.text = resources.getString(R.string.three)
        binding.probeFour.probeNumber.text = resources.getString(R.string.four)

        // Scrolling any graph scrolls all the others along with it
        val scrollObservables = listOf(
            binding.probeOne.probeGraphContainer.scrollObs,
            binding.probeTwo.probeGraphContainer.scrollObs,
            binding.probeThree.probeGraphContainer.scrollObs,
            binding.probeFour.probeGraphContainer.scrollObs,
            binding.chamberContainer.scrollObs
        )
            // One merged stream of the five scroll streams; onScrollUpdated copies the scroll to
            // every graph except the one that emitted it.
            Observable.merge(Observable.fromIterable(scrollObservables))
                .subscribe { onScrollUpdated(it) }.addTo(view.removed)

            // Moved to the main thread before the selection markers and headers are changed, since
            // those calls touch views.
            timelineSelectionSubj.observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    binding.chamberContainer.timeSelected(it.x)

                    binding.probeOne.probeGraphContainer.timeSelected(it.x)
                    binding.probeTwo.probeGraphContainer.timeSelected(it.x)
                    binding.probeThree.probeGraphContainer.timeSelected(it.x)
                    binding.probeFour.probeGraphContainer.timeSelected(it.x)

                    updateHeaders(it)

                }.addTo(view.removed)

            // Because this is a BehaviorSubject, the scroll view gets the current flag as soon as
            // this subscribes; while the flag is true it stops intercepting touches.
            timeSelectionActive.subscribe({

                binding.scrollView.requestDisallowInterceptTouchEvent(it)
            }).addTo(view.removed)

            // Has no observeOn, so it runs on whichever thread emits. A time of 0 means nothing is
            // selected: the time label is cleared and the date falls back to the session start.
            // Otherwise the time is formatted as "h:mm aa" and the date as "MM-dd-yyyy".
            timelineSelectionSubj.subscribe({ it ->

                if (it.time == 0L) {
                    binding.time.text = ""

                    // This inner it is the session, which shadows the selection pair.
                    localCookSession?.let {
                        binding.date.text = dateFormat.format(it.start)
                    }

                } else {

                    binding.time.text = timeFormat.format(it.time)
                    binding.date.text = dateFormat.format(it.time)

                }


            }).addTo(view.removed)


        return view
    }


    /**
     * Holds whether a timeline selection is in progress. It starts false, so touch interception
     * stays on by default.
     */
    private var timeSelectionActive: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(false)


    /**
     * Assigned only by the public setup, and read by the private setup and by updateGraphs.
     */
    lateinit var timelineSelectionSubj: BehaviorSubject<TimeXCoordinatePair>

    /**
     * The value is stored even when its model is null or empty; that case is only reported as a
     * logged exception.
     */
    var localCookSession: LocalCookSession? = null
        set(value) {
            field = value

            if (value?.model.isNullOrEmpty()) {
                CrashLogger.loggingInstance().logException(
                    RuntimeException("No model string from cook session"), "Was not able to get model string when graphing data "
                )
            }

        }

    /**
     * When probes arrive while the top header is still empty, a refresh with time 0 and x -1f
     * fills the headers as "no selection". binding must already be initialised, because the setter
     * reads it.
     */
    var probes: ProbeList? = null
        set(value) {
            field = value

            value?.let {
                if (binding.historyHeader.text.isEmpty()) {
                    updateHeaders(TimeXCoordinatePair(0, -1f))
                }
            }
        }

    /**
     * Both accessors lock this instance, so reads and writes of myCook do not interleave.
     */
    @Synchronized
    fun updateCookRecord(cookRecord: CookRecord) {
        this.myCook = cookRecord
    }

    @Synchronized
    fun getCookRecord(): CookRecord? {
        return this.myCook
    }


    /**
     * Runs a transition to reveal the chamber graph, then gives it data 500 ms later; if the
     * session or the record is null, nothing is handed over.
     */
    fun showChamberGraph(session: LocalCookSession?, record: CookRecord?) {

        TransitionManager.beginDelayedTransition(binding.root, null)

        binding.chamberGraphLayout.visibility = View.VISIBLE
        binding.chamberGraphBorder.visibility = View.VISIBLE

        binding.chamberGraphLayout.postDelayed({

            session?.let {
                record?.let {
                    binding.chamberContainer.updateSession(
                        session, record
                    )
                }
            }

        }, 500)


    }

    /**
     * Stores the record first so header refreshes read it, hides probes 3 and 4 on two-probe
     * models, then fills the graphs and headers in posted blocks.
     */
    fun updateGraphs(
        session: LocalCookSession,
        record: CookRecord
    ) {

        updateCookRecord(record)

        val model = session.grillModel()

        // Only a maxProbes of exactly 2 hides the last two probes; none of this code makes them
        // visible again.
        if (model.maxProbes == 2) {
            binding.probeThree.probeLayout.visibility = View.GONE
            binding.probeFour.probeLayout.visibility = View.GONE
            binding.probeThree.probeGraphBorder.visibility = View.GONE
            binding.probeFour.probeGraphBorder.visibility = View.GONE
        }

        // The two posted blocks run in order on the view's queue, so the graphs hold the new
        // record before the headers are recomputed.
        binding.root.post {

            binding.probeOne.probeGraphContainer.cookRecord = record
            binding.probeTwo.probeGraphContainer.cookRecord = record
            binding.probeThree.probeGraphContainer.cookRecord = record
            binding.probeFour.probeGraphContainer.cookRecord = record

            binding.chamberContainer.updateSession(
                session, record
            )

            updateGraphVisibility()

        }
        binding.root.post {

            // With a current selection the headers follow it; with no value at all, the
            // no-selection text is shown.
            timelineSelectionSubj.value?.let {

                updateHeaders(it)

            } ?: updateHeaderTextNoSelection()
        }
    }


    fun hideChamberGraph() {
        TransitionManager.beginDelayedTransition(binding.root, null)
        binding.chamberGraphLayout.visibility = View.GONE
        binding.chamberGraphBorder.visibility = View.GONE
    }

    /**
     * Read again on every access, so the header uses the activity's latest device state.
     */
    private val currentSnapshot: DeviceStateViewModel.DeviceState
        get() = binding.root.baseActivity.getDeviceStateViewModel().lastDeviceState

    /**
     * Asks each probe graph for its data item at the selected pair; a missing item makes that
     * probe show only its name. Needs localCookSession and probes to be non-null.
     */
    private fun updateHeaderTextForSelectedItem(
        it: TimeXCoordinatePair, grillRecordItem: RecordItem
    ) {

        val probeOneItem = binding.probeOne.probeGraphContainer.getDataItem(it)
        val probeTwoItem = binding.probeTwo.probeGraphContainer.getDataItem(it)
        val probeThreeItem = binding.probeThree.probeGraphContainer.getDataItem(it)
        val probeFourItem = binding.probeFour.probeGraphContainer.getDataItem(it)

        val model = localCookSession!!.grillModel()

        // The recorded set temperature is converted through DeviceModel for this model before
        // being shown in the chamber header.
        val setTemp = DeviceModel.getSetTemperature(model, grillRecordItem.setTemp)

        binding.chamberDetails.chamberHeaderUpdateFromSelectedRecordItem(
            setTemp = setTemp, model = model, recordItem = grillRecordItem
        )

        update(binding.probeOne.probeDetails, probes!!.probe1, probeOneItem?.dataItem?.temp, probeOneItem?.dataItem?.goal)
        update(binding.probeTwo.probeDetails, probes!!.probe2, probeTwoItem?.dataItem?.temp, probeTwoItem?.dataItem?.goal)
        update(binding.probeThree.probeDetails, probes!!.probe3, probeThreeItem?.dataItem?.temp, probeThreeItem?.dataItem?.goal)
        update(binding.probeFour.probeDetails, probes!!.probe4, probeFourItem?.dataItem?.temp, probeFourItem?.dataItem?.goal)

    }

    /**
     * In live mode the tag is set every time and the text is just the name; otherwise update()
     * sets the tag only when it is still empty.
     */
    private fun updateHeaderTextNoSelection() {

        binding.chamberDetails.text = ""

        if (liveGraph) {
            binding.probeOne.probeDetails.let {
                it.tag = probes!!.probe1
                it.text = "${probes!!.probe1.name}"
            }

            binding.probeTwo.probeDetails.let {
                it.tag = probes!!.probe2
                it.text = "${probes!!.probe2.name}"
            }

            binding.probeThree.probeDetails.let {
                it.tag = probes!!.probe3
                it.text = "${probes!!.probe3.name}"
            }

            binding.probeFour.probeDetails.let {
                it.tag = probes!!.probe4
                it.text = "${probes!!.probe4.name}"
            }

        } else {

            update(binding.probeOne.probeDetails, probes!!.probe1)
            update(binding.probeTwo.probeDetails, probes!!.probe2)
            update(binding.probeThree.probeDetails, probes!!.probe3)
            update(binding.probeFour.probeDetails, probes!!.probe4)

        }
    }

    /**
     * Does nothing until probes is set, so early selections are ignored until update(ProbeList) or
     * the probes setter runs.
     */
    private fun updateHeaders(timeXCoordinatePair: TimeXCoordinatePair) {

        if (probes == null) return

        // The minute increment from the user's graph settings is the step used to match a
        // timestamp to a record item.
        val minuteIncrements =
            graphSettings.currentSettings().minuteIncrements.minutes

        if (timeXCoordinatePair.time == 0L) {

            updateHeaderTextNoSelection()
            binding.historyHeader.updateTopHeaderNoSelection(
                liveGraph = liveGraph,
                deviceState = currentSnapshot,
                localCookSession = localCookSession
            )

        } else {

            // If there is no record yet or no item matches the timestamp, the headers keep their
            // earlier text.
            getCookRecord()?.findRecordItemByTimeStamp(timeXCoordinatePair.time, minuteIncrements)?.let { item ->
                updateHeaderTextForSelectedItem(timeXCoordinatePair, item)

                localCookSession?.let {
                    binding.historyHeader.updateTopHeaderForSelectedItem(
                        deviceModel = it.grillModel(), recordItem = item
                    )
                }
            }
        }
    }

    private fun updateGraphVisibility() {}

    /**
     * Example: PROBE_TWO emits scrollX 120, so the chamber graph and probes one, three and four
     * are set to 120 and probe two is skipped. This keeps a graph's own scroll from being fed back
     * to it.
     */
    private fun onScrollUpdated(it: GraphScroll) {


        if (it.graphId != GraphId.CHAMBER_GRAPH) {
            binding.chamberContainer.setGraphScroll(it.scrollX)
        }
        if (it.graphId != GraphId.PROBE_ONE) {
            binding.probeOne.probeGraphContainer.setGraphScroll(it.scrollX)
        }
        if (it.graphId != GraphId.PROBE_TWO) {
            binding.probeTwo.probeGraphContainer.setGraphScroll(it.scrollX)
        }
        if (it.graphId != GraphId.PROBE_THREE) {
            binding.probeThree.probeGraphContainer.setGraphScroll(it.scrollX)
        }
        if (it.graphId != GraphId.PROBE_FOUR) {
            binding.probeFour.probeGraphContainer.setGraphScroll(it.scrollX)
        }
    }

    /**
     * Accessed through the synchronized updateCookRecord and getCookRecord.
     */
    private var myCook: CookRecord? = null

    lateinit var binding: HistorySessionDetailBinding

    /**
     * Taken from the cook history of the current user session.
     */
    lateinit var graphSettings: GraphSettingsStore

    lateinit var resources: Resources

    /**
     * The context must be a BaseActivity, or the cast throws. Resources, settings and the subject
     * are set before inflation because the private setup uses them.
     */
    fun setup(dependency: ActivityAccess, timelineSelectionSubj: BehaviorSubject<TimeXCoordinatePair>): View {

        this.resources = dependency.context.resources

        val activity = dependency.context as BaseActivity
        this@CookSessionDetailXml.graphSettings =
            (activity.getCookHistory(activity.currentUserSession).graphSettings)

        this.timelineSelectionSubj = timelineSelectionSubj

        return setup(dependency.inflateLayout(R.layout.history_session_detail))

    }

    /**
     * Both formats follow DeviceLocale.locale; each instance of this class has its own formatter
     * objects.
     */
    private val timeFormat = SimpleDateFormat("h:mm aa", DeviceLocale.locale)
    private val dateFormat = SimpleDateFormat("MM-dd-yyyy", DeviceLocale.locale)

    /**
     * The probe is tagged only the first time. With no goal the text is the probe name; otherwise
     * it reads "name temp / goal" in the unit set by ApplicationSettings.isCelsius. temp must be
     * non-null whenever a goal is given.
     */
    @SuppressLint("SetTextI18n")
    private fun update(probeDetailsText: TextView, probe: Probe, temp: Int? = null, selectedGoal: Int? = null) {

        if (probeDetailsText.tag == null) probeDetailsText.tag = probe

        val celsius = ApplicationSettings.isCelsius

        var text = ""

        text = if (selectedGoal == null) {
            probe.name
        } else {
            "${probe.name} ${temp!!.getTemperature(celsius)} / ${selectedGoal.getTemperature(celsius)}"
        }

        probeDetailsText.text = text

    }

    /**
     * Assigning probes goes through its setter, which may refresh the headers before the four name
     * labels are written.
     */
    fun update(probeList: ProbeList) {
        this.probes = probeList
        update(binding.probeOne.probeDetails, probeList.probe1)
        update(binding.probeTwo.probeDetails, probeList.probe2)
        update(binding.probeThree.probeDetails, probeList.probe3)
        update(binding.probeFour.probeDetails, probeList.probe4)
    }

    /**
     * Posted so it runs on the view's queue, then fades the progress view in from transparent to
     * opaque.
     */
    fun showProgress() {
        binding.progress.post {
            binding.progress.alpha = 0f
            binding.progress.visibility = View.VISIBLE
            binding.progress.animate().alpha(1f).start()
        }
    }

    /**
     * Fades to transparent and sets the view to GONE only after the animation ends.
     */
    fun hideProgress() {
        binding.progress.post {
            binding.progress.animate().alpha(0f)
                .withEndAction {
                    binding.progress.visibility = View.GONE
                }
        }
    }

    /**
     * messageResource is a string resource id, shown in a long Snackbar on the layout root.
     */
    fun showError(messageResource: Int) {
        Snackbar.make(binding.root, messageResource, Snackbar.LENGTH_LONG).show()
    }
}
