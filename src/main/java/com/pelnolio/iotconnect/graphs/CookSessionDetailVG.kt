/*
 * Shows the detail screen for one past cook session. generate builds the layout and wires the
 * probe taps. It then fetches the cook record off the main thread and watches graph settings, and
 * both subscriptions end when the view is removed. When the record arrives, onRecordFetched stores
 * it in cookRecord, builds a four-probe list from the last data point and hands both to the
 * layout. The edit action and the per-probe graph pager read cookRecord and show a snackbar until
 * it is set, while the header's center and right actions push edit and options sheets onto the
 * bottom-sheet stack.
 */
package com.pelnolio.iotconnect.graphs

import android.content.res.Resources
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.data.Probe
import com.pelnolio.iotconnect.data.ProbeList
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.layouts.CookSessionDetailXml
import com.pelnolio.iotconnect.ui.custom.GraphOptionsVG
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.setTextResource
import com.google.android.material.snackbar.Snackbar
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Optional
import timber.log.Timber

class CookSessionDetailVG(
    val stack: ValueSubject<List<ViewGenerator>>,
    private val bottomSheetStack: ValueSubject<List<ViewGenerator>>,
    val session: LocalCookSession,
    private val recordSingle: Single<Optional<CookRecord>>
) : ViewGenerator, GraphViewGenerator {

    /**
     * Assigned in generate and passed to the edit sheet; if showEdit ran before generate, the
     * sheet would receive null.
     */
    private var onSessionUpdated: ((LocalCookSession) -> Unit)? = null
    private val dateFormat = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())
    /**
     * Used only to log timestamps; the pattern is 12-hour with no AM/PM marker, so 13:05:00 and
     * 1:05:00 log alike.
     */
    private val timeFormat = SimpleDateFormat("h:mm:ss", Locale.ROOT)
    /**
     * Stays null until the fetch succeeds; showEdit and onShowGraphs check it before use.
     */
    var cookRecord: CookRecord? = null
    /**
     * Placeholder probes numbered 1 to 4 with default values, replaced once a record with at least
     * one data point arrives.
     */
    private var probeList = ProbeList(Probe(number = 1), Probe(number = 2), Probe(number = 3), Probe(number = 4))
    private fun defaultNameForProbe(resources: Resources, probeNumber: Int) = resources.getString(R.string.default_probe_name, probeNumber)

    /**
     * Runs the fetch on the single-thread scheduler and delivers on the main thread. Errors become
     * an empty Optional, so the subscriber always gets a value and can show the error text instead
     * of failing. The subscription is disposed when v is removed.
     */
    private fun fetchRecord(xml: CookSessionDetailXml, v: View) {
        Timber.d("$recordSingle")
        recordSingle
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { xml.showProgress() }
            .onErrorReturn { emptyOnError(it) }
            .subscribe { recordOptional -> onRecordFetched(recordOptional, xml) }
            .addTo(v.removed)
    }

    /**
     * Only the last data point feeds the probe readouts. If the record has no data points, the
     * placeholder probes stay but the graphs are still updated from the whole record.
     */
    private fun onRecordFetched(recordOptional: Optional<CookRecord>, xml: CookSessionDetailXml) {
        if (recordOptional.isPresent) {
            val record = recordOptional.get()
            Timber.d("$record")
            xml.hideProgress()

            cookRecord = record

            Timber.d(record.data.take(50).map {
                Date(it.timeStamp).let { date ->
                    timeFormat.format(date)
                }
            }.toString())

            record.data.lastOrNull()?.let { cookDataPoint ->
                val grillName = session.grillName

                // Probes 3 and 4 index probeNames directly. A missing or null entry throws, is
                // caught and falls back to the default name, for example "probe 3" formatted with
                // number 3.
                val probe3Name = try {
                    session.probeNames[2]!!
                } catch (e: Exception) {
                    defaultNameForProbe(xml.resources, 3)
                }

                val probe4Name = try {
                    session.probeNames[3]!!
                } catch (e: Exception) {
                    defaultNameForProbe(xml.resources, 4)
                }

                // Probes 1 and 2 look up names with 0-based indexes 0 and 1, but the default name
                // uses the 1-based probe numbers 1 and 2.
                val p1 = Probe(
                    cookDataPoint.p1,
                    cookDataPoint.g1,
                    0,
                    LocalCookSession.getProbeName(session, 0) ?: defaultNameForProbe(xml.resources, 1),
                    number = 1
                )
                val p2 = Probe(
                    cookDataPoint.p2,
                    cookDataPoint.g2,
                    0,
                    LocalCookSession.getProbeName(session, 1) ?: defaultNameForProbe(xml.resources, 2),
                    number = 2
                )
                val p3 = Probe(
                    cookDataPoint.p3,
                    cookDataPoint.g3,
                    0,
                    probe3Name,
                    number = 3
                )
                val p4 = Probe(
                    cookDataPoint.p4,
                    cookDataPoint.g4,
                    0,
                    probe4Name,
                    number = 4
                )
                // Later graph pagers read activeProbes from this list, so it must be set before a
                // probe tap opens the pager.
                probeList = ProbeList(p1, p2, p3, p4)
                xml.update(probeList)
            }
            xml.updateGraphs(session, record)
        } else {
            xml.hideProgress()
            xml.showError(R.string.error_getting_session)
        }
    }

    /**
     * Turns any fetch failure into an empty result after printing the trace, which sends control
     * to the error branch of onRecordFetched.
     */
    private fun emptyOnError(it: Throwable): Optional<CookRecord> {
        it.printStackTrace()
        return Optional.empty()
    }

    /**
     * Precondition: cookRecord must already be set, because the !! throws otherwise. onShowGraphs
     * checks this before calling.
     */
    private fun initGraphPager(startPosition: Int, kitchen: OutdoorKitchen): ProbeGraphPager {
        return ProbeGraphPager(
            startPosition,
            probeList.activeProbes,
            session,
            kitchen,
            null,
            cookRecord!!,
            bottomSheetStack,
            false
        )
    }

    /**
     * Opens the editor only once the record has loaded; before that it shows the wait snackbar on
     * v.
     */
    private fun showEdit(v: View) {
        cookRecord?.let { record ->
            bottomSheetStack.push(EditGraphSessionVG(bottomSheetStack, session,
                record, onSessionUpdated, false))
        } ?: waitForRecordToLoad(v)
    }

    private fun showOptions() {
        bottomSheetStack.push(GraphOptionsVG(bottomSheetStack))
    }

    private fun showShare() {
        bottomSheetStack.push(GraphShareSessionVG())
    }

    /**
     * Assumes the hosting activity is a BaseActivity, since the cast throws otherwise. Each
     * settings emission shows or hides the chamber graph, and the subscription lives as long as
     * the root view.
     */
    private fun subscribeToGraphSettingsChanges(dependency: ActivityAccess, xml: CookSessionDetailXml) {
        (dependency.activity as BaseActivity).also { activity ->
            activity.getCookHistory(activity.currentUserSession)
                .graphSettings
                .observeSettingsChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // When grill temperature is turned on before the record loads,
                    // showChamberGraph receives a null record.
                    when (it.showGrillTemp) {
                        true -> {
                            // update graph
                            xml.showChamberGraph(session, cookRecord)
                        }
                        else -> xml.hideChamberGraph()
                    }
                }
                .addTo(xml.binding.root.removed)
        }
    }

    private fun waitForRecordToLoad(v: View) {
        Snackbar.make(
            v,
            R.string.wait_for_session_to_load,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * The order below matters: onSessionUpdated and the click listeners are set up before the
     * fetch starts, so taps during loading fall through to the wait snackbar.
     */
    override fun generate(dependency: ActivityAccess): View {
        val xml = CookSessionDetailXml(false)
        val view = xml.setup(dependency, BehaviorSubject.create())

        // update session name on xml
        xml.localCookSession = session
        xml.binding.historyHeader.text = session.nameDisplay()
        onSessionUpdated = {
            session.name = it.name
            xml.binding.historyHeader.text = it.name
        }

        //show graph
        val onShowGraphs: (View) -> Unit = { probeNumLayout ->
            cookRecord?.let {
                // The position counts only visible rows in probeStackLayout. If rows one, three
                // and four are visible, tapping four gives index 2. The tapped container's parent
                // must be a direct child of that layout, or indexOf returns -1.
                val index = xml.binding.probeStackLayout.children
                    .filter { it.visibility == View.VISIBLE }
                    .toList()
                    .indexOf(probeNumLayout.parent as View)

                //show graph
                initGraphPager(index, probeNumLayout.baseActivity.kitchen).also {
                    // The pager goes onto the main stack, not the bottom-sheet stack.
                    stack.push(it)
                }
            } ?: waitForRecordToLoad(view)
        }

        //set click listeners
        xml.binding.probeOne.probeLayout.findViewById<View>(R.id.probeNumber)
            .setOnClickListener { onShowGraphs(xml.binding.probeOne.probeLayoutContainer) }
        xml.binding.probeTwo.probeLayout.findViewById<View>(R.id.probeNumber)
            .setOnClickListener { onShowGraphs(xml.binding.probeTwo.probeLayoutContainer) }
        xml.binding.probeThree.probeLayout.findViewById<View>(R.id.probeNumber)
            .setOnClickListener { onShowGraphs(xml.binding.probeThree.probeLayoutContainer) }
        xml.binding.probeFour.probeLayout.findViewById<View>(R.id.probeNumber)
            .setOnClickListener { onShowGraphs(xml.binding.probeFour.probeLayoutContainer) }
        xml.binding.share.setOnClickListener { showShare() }

        //fetch record
        fetchRecord(xml, view)

        //subscribe to changes in graph options
        subscribeToGraphSettingsChanges(dependency, xml)

        return view
    }

    /**
     * Replaces the close button with an Edit label that opens the session editor.
     */
    override fun setupCenterAction(view: LinearLayout): Boolean {
        view.findViewById<TextView>(R.id.centerAction).text =
            view.resources.getString(R.string.label_edit)
        view.findViewById<TextView>(R.id.centerAction).visibility = View.VISIBLE
        view.findViewById<ImageButton>(R.id.closeAction).visibility = View.GONE
        view.findViewById<TextView>(R.id.centerAction).setOnClickListener {
            showEdit(view)
        }
        return true
    }

    /**
     * Shows the Options label, which pushes the graph options sheet.
     */
    override fun setupRightAction(view: LinearLayout) {
        view
            .findViewById<TextView>(
                R.id.rightAction
            )
            .setTextResource(R.string.label_options)
        view.findViewById<TextView>(R.id.rightAction).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.rightAction)
            .setOnClickListener { showOptions() }
    }
}
