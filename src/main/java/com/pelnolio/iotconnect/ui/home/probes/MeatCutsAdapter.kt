/*
 * Feeds a RecyclerView from one of two sources: a list of meat cuts, or a list of cut and
 * temperature pairs. Each update replaces the whole displayed list with CutInfoWrapper items,
 * keeps the matching source list, and rebinds every row. A tap is sent back to the MeatAssistant
 * as either a cut choice or a cut temperature choice.
 */
package com.pelnolio.iotconnect.ui.home.probes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.MeatAssistant
import com.pelnolio.iotconnect.data.MeatCut
import com.pelnolio.iotconnect.data.MeatCutTemp

class MeatCutsAdapter(private val meatAssistant: MeatAssistant) : RecyclerView.Adapter<MeatCutVH>() {
    private val cutsList = ArrayList<CutInfoWrapper>()
    /**
     * Holds the last lists passed in, so a tapped row's position can be turned back into the full
     * MeatCut or MeatCutTemp.
     */
    private var currentCuts = listOf<MeatCut>()
    private var currentCutTemps = listOf<MeatCutTemp>()

    override fun onBindViewHolder(holder: MeatCutVH, position: Int) {
        val cut = cutsList[position]
        holder.update(cut)
        // The listener captures the position from bind time, and onCutClicked uses it to index the
        // source list.
        holder.meatCutText.setOnClickListener { view ->
            onCutClicked(cut, this, position, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeatCutVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.meat_cut_item, parent, false)
        return MeatCutVH(view)
    }

    private fun onCutClicked(cut: CutInfoWrapper, recyclerAdapter: MeatCutsAdapter, position: Int, view: View) {
        // The -1 marker set by updateCuts means the rows come from currentCuts; otherwise they
        // come from currentCutTemps. Position 2 therefore selects currentCuts[2] or
        // currentCutTemps[2].
        if (cut.temp == -1) {
            meatAssistant.selectCut(recyclerAdapter.currentCuts[position])
        } else {
            meatAssistant.selectCutTemp(recyclerAdapter.currentCutTemps[position])
        }
    }

    override fun getItemCount() = cutsList.size

    fun updateCutTemps(updatedList: List<MeatCutTemp>) {
        currentCutTemps = updatedList
        val newList = ArrayList<CutInfoWrapper>(updatedList.size)
        // Each pair keeps its real temperature, so these rows show a number instead of a chevron.
        updatedList.mapTo(newList) { cutAndTemp -> CutInfoWrapper(cutAndTemp.nameResource, cutAndTemp.temp) }
        cutsList.clear()
        cutsList.addAll(newList)
        // The whole list is replaced, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun updateCuts(updatedList: List<MeatCut>) {
        currentCuts = updatedList
        val newList = ArrayList<CutInfoWrapper>(updatedList.size)
        // -1 is the marker that MeatCutVH and onCutClicked read as a plain cut with no
        // temperature.
        updatedList.mapTo(newList) { cut -> CutInfoWrapper(cut.nameRes, -1) }
        cutsList.clear()
        cutsList.addAll(newList)
        notifyDataSetChanged()
    }
}
