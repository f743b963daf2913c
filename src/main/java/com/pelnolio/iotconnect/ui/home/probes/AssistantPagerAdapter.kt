/*
 * Fills a RecyclerView with one immutable probe-detail page per probe, showing the probe's name
 * and its goal, in Celsius when asked. Both text views get an AssistantClickListener, and the
 * static onProbeItemClick is the entry point that reaches the private handler and onProbeSelected.
 */
package com.pelnolio.iotconnect.ui.home.probes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.listeners.AssistantClickListener
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.ProbeData
import com.pelnolio.iotconnect.utilities.convertFahrenheitToCelsius

class AssistantPagerAdapter(
    private val probeData: List<ProbeData>,
    private val isCelsius: Boolean,
    private val onProbeSelected: () -> Unit
) : RecyclerView.Adapter<AssistantPagerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistantPagerHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.view_probe_detail_immutable, parent, false)
            .let(::AssistantPagerHolder)

    /**
     * A zero goal is shown as 0 without conversion; other goals go through
     * convertFahrenheitToCelsius when isCelsius is set and are shown unchanged otherwise.
     */
    override fun onBindViewHolder(holder: AssistantPagerHolder, position: Int) {
        val data = probeData[position]
        holder.probeName.text = data.name
        holder.probeGoal.text = if (isCelsius) {
            if (data.goal.toInt() == 0) "0" else convertFahrenheitToCelsius(data.goal.toInt()).toString()
        } else {
            data.goal.toString()
        }
        holder.probeName.setOnClickListener(AssistantClickListener(this, position))
        holder.probeGoal.setOnClickListener(AssistantClickListener(this, position))
    }

    /**
     * The count is fixed at four pages, so probeData must hold at least four entries or binding
     * throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int = 4

    /**
     * The view is ignored; every tap calls the same onProbeSelected, with no position.
     */
    private fun probeItemClicked(view: View) = onProbeSelected()

    companion object {
        @JvmStatic
        fun onProbeItemClick(adapter: AssistantPagerAdapter, view: View) = adapter.probeItemClicked(view)
    }
}
