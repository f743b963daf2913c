/*
 * Shows a saved cook session row with its name and grill name, splitting the row's width between
 * them by text length. It also has an options panel that slides in from the side. update stores
 * session.start in the view tag as the row's id and shows or hides the panel without animation,
 * depending on whether that id is in optionIds. The close button hides the panel with animation
 * and reports the id through removeFromOptions.
 */
package com.pelnolio.iotconnect.graphs

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.graphs.data.LocalCookSession

@SuppressLint("ConstantLocale")
class SessionVH(
    itemView: View,
    private val removeFromOptions: (Long) -> Unit,
) : RecyclerView.ViewHolder(itemView) {
    private val sessionName: TextView = itemView.findViewById(R.id.viewSessionName)
    private val grillNameText: TextView = itemView.findViewById(R.id.viewGrillName)
    private val optionsLayout: LinearLayout = itemView.findViewById(R.id.optionsLayout)
    private val close: View = itemView.findViewById(R.id.closeOptions)
     val optionsButton: View = itemView.findViewById(R.id.optionsButton)
     val delete: View = itemView.findViewById(R.id.delete)

    /**
     * Gives each string's share of the total length; for example, 7 and 5 characters give 7/12 ≈
     * 0.58 and 5/12 ≈ 0.42.
     */
    private fun calculateWeights(strOne: String, strTwo: String): Pair<Float, Float> {
        return Pair(
            (strOne.length.toFloat() / (strOne.length + strTwo.length).toFloat()),
            (strTwo.length.toFloat() / (strOne.length + strTwo.length).toFloat())
        )
    }

    /**
     * Moves the panel 120dp to the side, which is 240px at density 2. Only the animated path
     * reports the id, and it needs update to have set the Long tag first.
     */
    fun hideOptions(animate: Boolean = true) {
        // 120dp slide distance
        val distanceToEdge = itemView.resources.displayMetrics.density * 120
        if (animate) {
            removeFromOptions(itemView.tag as Long)
            optionsLayout.animate().translationX(distanceToEdge).start()
        } else {
            optionsLayout.translationX = distanceToEdge

        }
    }

    fun showOptions(animate: Boolean = true) {
        if (animate) {
            optionsLayout.animate().translationX(0f).start()
        } else {
            optionsLayout.translationX = 0f
        }
    }

    fun update(session: LocalCookSession, optionIds: Set<Long>) {
        itemView.tag = session.start
        if (optionIds.contains(session.start)) {
            showOptions(false)
        } else {
            hideOptions(false)
        }
        sessionName.text = session.nameDisplay()
        grillNameText.text = session.grillName
        val (namePercent, grillPercent) = calculateWeights(
            sessionName.text.toString(),
            session.grillName
        )
        (sessionName.layoutParams as LinearLayout.LayoutParams).weight = namePercent
        (grillNameText.layoutParams as LinearLayout.LayoutParams).weight = grillPercent
        sessionName.invalidate()
        grillNameText.invalidate()

    }

   init {
        close.setOnClickListener {
            hideOptions()
        }
    }

}
