/*
 * Binds the immutable probe-detail view once per holder and exposes its number text as probeName
 * and its goal text as probeGoal.
 */
package com.pelnolio.iotconnect.ui.home.probes

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelnolio.iotconnect.databinding.ViewProbeDetailImmutableBinding

class AssistantPagerHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val binding = ViewProbeDetailImmutableBinding.bind(itemView)
    val probeName: TextView = binding.probeNumberText
    val probeGoal: TextView = binding.probeGoal
}
