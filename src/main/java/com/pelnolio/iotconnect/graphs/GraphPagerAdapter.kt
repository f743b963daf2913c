/*
 * Feeds a ViewPager2 with one probe graph page per entry in probeList, in list order. Every holder
 * is built with the same device model, unit flag, live flag and timeline-selection subject. On
 * bind, each holder gets the shared session, record and disposable. Each bind also subscribes to
 * the current user's graph settings, so the page shows or hides the grill temperature as those
 * settings change.
 */
package com.pelnolio.iotconnect.graphs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.DeviceModel
import com.pelnolio.iotconnect.data.Probe
import com.pelnolio.iotconnect.graphs.data.CookRecord
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.pelnolio.iotconnect.utilities.baseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.Subject

class GraphPagerAdapter(
    private val probeList: List<Probe>,
    private val session: LocalCookSession,
    private val cookRecord: CookRecord,
    private val deviceModel: DeviceModel,
    private val disposable: CompositeDisposable,
    private val isCelsius: Boolean,
    private val liveGraph: Boolean,
    val timelineSelectionSubject: Subject<TimeXCoordinatePair>
) : RecyclerView.Adapter<ProbeGraphViewHolder>() {

    override fun onBindViewHolder(
        holder: ProbeGraphViewHolder,
        position: Int
    ) {
        val probe = probeList[position]
        holder.update(
            probe = probe,
            session = session,
            record = cookRecord,
            position = position,
            probeNumber = probe.number,
            disposable = disposable)
            (holder.itemView.context as BaseActivity).getCookHistory((holder.itemView.context as BaseActivity).currentUserSession).graphSettings.observeSettingsChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    holder.showGrillTemp(it.showGrillTemp)
                }.addTo(disposable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProbeGraphViewHolder {
        // The activity's live cook view model is shared by every holder the adapter creates.
        val vm = parent.baseActivity.liveCookVM
        val binding = LayoutInflater.from(parent.context).inflate(R.layout.probe_graph_pager_item, parent, false)
        // liveGraph is passed as both liveGraph and isLive, so a holder never sees the two
        // disagree.
        return ProbeGraphViewHolder(
            itemView = binding,
            liveGraph = liveGraph,
            isCelsius = isCelsius,
            deviceModel = deviceModel,
            isLive = liveGraph,
            liveCookViewModel = vm,
            timelineSelectionSubject = timelineSelectionSubject
        )
    }

    override fun getItemCount(): Int {
        return probeList.count()
    }
}
