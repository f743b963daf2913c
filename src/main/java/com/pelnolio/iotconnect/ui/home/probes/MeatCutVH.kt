/*
 * Holds one meat cut row and fills it from a CutInfoWrapper. The row shows either a navigation
 * chevron or a temperature number, depending on whether the wrapper has a temperature.
 */
package com.pelnolio.iotconnect.ui.home.probes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.databinding.MeatCutItemBinding

class MeatCutVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = MeatCutItemBinding.bind(itemView)
    val meatCutText: TextView = binding.meatCutText
    private val genericTempText: TextView = binding.genericTemp
    private val chevron: ImageView = binding.rightChevron

    fun update(cut: CutInfoWrapper) {
        meatCutText.text = itemView.resources.getString(cut.nameResource)
        // A temp of -1 marks a plain cut with nothing to show yet, so the chevron hints at a
        // deeper level. Any other value, such as 63, hides the chevron and shows the text "63".
        if (cut.temp == -1) {
            chevron.visibility = View.VISIBLE
            genericTempText.visibility = View.GONE
        } else {
            chevron.visibility = View.GONE
            genericTempText.visibility = View.VISIBLE
            genericTempText.text = cut.temp.toString()
        }
    }
}
