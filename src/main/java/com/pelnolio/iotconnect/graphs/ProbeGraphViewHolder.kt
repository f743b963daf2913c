/*
 * Binds one probe's pager page: that probe's temperature graph, a chamber graph, and the text
 * headers for the probe and the grill. update must run first. It stores the CookRecord that
 * showGrillTemp and updateHeaders read, keeps both graphs scrolled together, fills the headers on
 * the UI queue, and in live mode swaps in records from the live view model. Both graph containers
 * share one timeline subject, so a time picked on either graph moves the selection on both and
 * refreshes the headers.
 */
package com.pelnolio.iotconnect.graphs

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.DeviceModel
import com.pelnolio.iotconnect.data.Probe
import com.pelnolio.iotconnect.databinding.ProbeGraphPagerItemBinding
import com.pelnolio.iotconnect.mapValue
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.GraphSettings
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.graphs.data.RecordItem
import com.pelnolio.iotconnect.utilities.chamberHeaderUpdateFromSelectedRecordItem
import com.pelnolio.iotconnect.utilities.convertFahrenheitToCelsius
import com.pelnolio.iotconnect.utilities.baseActivity
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.Subject
import logging.Logger

class ProbeGraphViewHolder(
    itemView: View,
    private val liveGraph: Boolean,
    private val isCelsius: Boolean,
    private val deviceModel: DeviceModel,
    private val isLive: Boolean,
    private val liveCookViewModel: LiveCookViewModel,
    private val timelineSelectionSubject: Subject<TimeXCoordinatePair>,
) : RecyclerView.ViewHolder(itemView) {

    private val binding = ProbeGraphPagerItemBinding.bind(itemView)
    private val grillDetails = binding.grillDetails
    private val probeDetails = binding.probeDetails
    private val probeNumber = binding.probeNumber
    private val chamberGraphLayout = binding.chamberGraphLayout
    private val probeGraphContainer = binding.probeGraphContainer
    private val chamberGraphContainer = binding.chamberGraphContainer
    private val probeGraph = binding.probeGraphContainer.probeGraph
    /**
     * Read once at construction from the current user's cook history; its minute increment is
     * passed to every timeline lookup.
     */
    private val graphSettings = itemView.baseActivity.getCookHistory(itemView.baseActivity.currentUserSession)
        .graphSettings.currentSettings()

    /**
     * Giving both containers the same subject is what links their selections; the bubble setting
     * is changed only on the probe container.
     */
    init {
        //set options
        probeGraphContainer.timelineSelectionSubj = timelineSelectionSubject
        chamberGraphContainer.timelineSelectionSubj = timelineSelectionSubject
        probeGraphContainer.animateSelectionVisibility = false
        chamberGraphContainer.animateSelectionVisibility = false
        probeGraphContainer.dismissBubbleOnActionUp = false

        chamberGraphContainer.chamberGraph.deviceModel = deviceModel
    }

    /**
     * Indexes 1 to 4 come from string resources; any other index shows index + 1, so 0 reads "1"
     * and 5 reads "6".
     */
    private fun getProbeNumberText(index: Int) = when(index) {
        1 -> itemView.resources.getString(R.string.one)
        2 -> itemView.resources.getString(R.string.two)
        3 -> itemView.resources.getString(R.string.three)
        4 -> itemView.resources.getString(R.string.four)
        else -> (index + 1).toString()
    }

    /**
     * Returns the last item's set temperature, converted when isCelsius is set, or 0 when the
     * record is empty or its last item is null.
     */
    private fun getSetTemperature(record: CookRecord): Int {
        var setTemperature = 0
        if (record.data.isNotEmpty()) {
            if (isCelsius) {
                setTemperature = record.data.lastOrNull()?.let {
                    convertFahrenheitToCelsius(tempFahr = it.setTemp)
                } ?: setTemperature
            }else {
                setTemperature = record.data.lastOrNull()?.setTemp ?: setTemperature
            }
        }
        return setTemperature
    }

    /**
     * Set only by update; showGrillTemp and updateHeaders read it, so calling either first throws
     * for an uninitialized lateinit.
     */
    private lateinit var cookRecord: CookRecord

    /**
     * A chamber-graph scroll moves the probe graph; a scroll from any other graph id moves the
     * chamber graph.
     */
    private fun onScrollUpdated(it: GraphScroll) {
        if (it.graphId != GraphId.CHAMBER_GRAPH) binding.chamberGraphContainer.setGraphScroll(it.scrollX)
        if (it.graphId == GraphId.CHAMBER_GRAPH) binding.probeGraphContainer.setGraphScroll(it.scrollX)
    }

    /**
     * With an item, the probe line shows name, temperature and goal for probeIndex, and the grill
     * header uses the device model's set temperature for that item. With no item, the grill line
     * falls back to the stored record's last set temperature, or 0 if it is empty, and the probe
     * line shows only the name.
     */
    private fun updateHeaders(
        recordItem: RecordItem?,
        probeName: String,
        probeIndex: Int
    ) {
        if (recordItem != null) {
            probeDetails.text =
                itemView.resources.getString(
                    R.string.format_pager_probe_details,
                    probeName,
                    recordItem.probeTempFor(probeIndex),
                    recordItem.probeGoalFor(probeIndex)
                )
            val setTemperature = DeviceModel.getSetTemperature(deviceModel, recordItem.setTemp)
            this.grillDetails.chamberHeaderUpdateFromSelectedRecordItem(
                setTemperature,
                deviceModel,
                recordItem
            )
        } else {
            // Like getSetTemperature, this fallback is converted to Celsius when isCelsius is set.
            var setTemp = 0
            if (cookRecord.data.isNotEmpty()){
                setTemp = cookRecord.data.lastOrNull()?.setTemp ?: setTemp
                if (isCelsius) setTemp = convertFahrenheitToCelsius(tempFahr = setTemp)
            }
            this.grillDetails.text =
                itemView.resources.getString(
                    R.string.format_pager_grill_temp,
                    setTemp
                )
            probeDetails.text = probeName
        }
    }

    /**
     * Requires update to have run, since it hands the stored record back to the probe graph.
     */
    fun showGrillTemp(showGrillTemp: Boolean) {
        chamberGraphLayout.visibility =
            if (showGrillTemp) View.VISIBLE else View.GONE
        probeGraphContainer.cookRecord = cookRecord
        itemView.invalidate()
    }
    /**
     * Each call adds new scroll and timeline subscriptions to disposable, and they stay active
     * until the caller disposes it; the live subscription is tied to itemView.removed instead.
     */
    fun update(
        probe: Probe,
        session: LocalCookSession,
        record: CookRecord,
        position: Int,
        probeNumber: Int,
        disposable: CompositeDisposable
    ) {
        this.cookRecord = record
        Observable.merge(
            listOf(
                binding.probeGraphContainer.scrollObs,
                binding.chamberGraphContainer.scrollObs,
            ).asIterable()
        ).subscribe {
            onScrollUpdated(it)
        }.addTo(disposable)
        val defaultName = itemView.resources.getString(R.string.default_probe_name, probeNumber)
        // A probe with an empty name gets the default string formatted with probeNumber.
        val probeName =
            probe.name.takeIf { it.isNotEmpty() }
                ?: defaultName
        // These view changes run later on the UI thread, after update returns.
        itemView.post {
            probeDetails.text = probeName
            this.probeNumber.text = getProbeNumberText(probeNumber)
            probeGraph.tag = probe
            probeGraph.setProbeIndex(probeNumber - 1)
            probeGraphContainer.cookRecord = record
            probeGraphContainer.liveGraph = liveGraph
            chamberGraphContainer.updateSession(session, record)
            //update headers
            val setTemperature = getSetTemperature(record)
            // The grill header is filled only when position is inside the data and that item is
            // non-null, and it uses the last item's set temperature, not this item's.
            if (record.data.size > position) {
                val recordItem = record.data[position]
                if (recordItem != null) {
                    grillDetails.chamberHeaderUpdateFromSelectedRecordItem(
                        setTemperature,
                        deviceModel,
                        recordItem
                    )
                }
            }
        }

        // Each live emission that carries a record replaces both graphs' data. It leaves
        // cookRecord unchanged, so timeline lookups keep using the record from update.
        if (isLive) liveCookViewModel.recordObservable.mapValue.subscribeBy(onError = {
            Logger.d()
        }, onNext = {
            it.record?.let { item ->
                    probeGraphContainer.cookRecord = item
                    chamberGraphContainer.updateSession(it, item)
            }
        }).addTo(itemView.removed)

        timelineSelectionSubject.subscribe {
            val graphTimeXCoordinate = it
            probeGraphContainer.timeSelected(graphTimeXCoordinate.x)
            chamberGraphContainer.timeSelected(graphTimeXCoordinate.x)
            // A null result sends updateHeaders to its fallback text.
            val recordItem =
                cookRecord.findRecordItemByTimeStamp(
                    graphTimeXCoordinate.time,
                    graphSettings.minuteIncrements.minutes
                )
            //update headers
            updateHeaders(recordItem, probeName, probeNumber)
        }
            .addTo(disposable)

    }
}
