/*
 * Renders one tag chip: sets its text and fills the card with the accent color when selected or
 * the primary text color otherwise.
 */
package com.pelnolio.iotconnect.ui.faq

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.R

class TagItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val tagText = itemView.findViewById<TextView>(R.id.tagText)
    private val tagCard = itemView.findViewById<CardView>(R.id.tagCard)

    /**
     * Both colors are resolved once per holder from its context and reused on every bind.
     */
    private val redColor = ContextCompat.getColor(itemView.context, R.color.accent)
    private val charcoal = ContextCompat.getColor(itemView.context, R.color.primaryTextColor)

    fun updateTagItem(tag: String, isSelected: Boolean) {
        tagText.text = tag

        val color = if (isSelected) redColor else charcoal
        tagCard.setCardBackgroundColor(color)
    }
}
