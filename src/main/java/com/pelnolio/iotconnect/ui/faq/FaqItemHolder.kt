/*
 * Binds one FAQ entry to a row: the question and answer get "Q: " and "A: " prefixes, and each
 * link in the entry is handed to createLink with the accent color and a callback. That callback
 * opens the link's url in a Custom Tab whose slide animations and accent toolbar are set up once
 * when the holder is created.
 */
package com.pelnolio.iotconnect.ui.faq

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.FaqItem
import com.pelnolio.iotconnect.utilities.createLink

class FaqItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val question: TextView = itemView.findViewById(R.id.itemQuestion)
    val answer: TextView = itemView.findViewById(R.id.itemAnswer)
    val expandButton: ImageButton = itemView.findViewById(R.id.expandButton)
    /**
     * Built once per holder and reused for every link click in every entry later bound to it.
     */
    val customTabsIntent = CustomTabsIntent.Builder()
        .setStartAnimations(itemView.context, R.anim.slide_up, R.anim.no_animation)
        .setExitAnimations(itemView.context, R.anim.no_animation, R.anim.slide_down)
        .setToolbarColor(ContextCompat.getColor(itemView.context, R.color.accent))
        .build()

    @SuppressLint("SetTextI18n")
    fun updateView(faqItem: FaqItem) {
        question.text = "Q: ${faqItem.question}"
        answer.text = "A: ${faqItem.answer}"

        // Links may be null, in which case the answer stays plain text; each link's text and url
        // come from the same element.
        faqItem.links?.forEach {
            answer.createLink(it.text, R.color.accent) {
                customTabsIntent.launchUrl(itemView.context, Uri.parse(it.url))
            }
        }
    }
}
