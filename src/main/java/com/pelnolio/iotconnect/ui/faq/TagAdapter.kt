/*
 * Shows tag chips from its own copy of the tags, asking FaqVM on each bind whether that tag is the
 * selected one. A change of selection shows only once the rows are rebound, through tagItemChanged
 * for one row or updateTags for the whole list.
 */
package com.pelnolio.iotconnect.ui.faq

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.R

class TagAdapter(tags: List<String>, private val model: FaqVM): RecyclerView.Adapter<TagItemHolder>() {

    /**
     * A copy, so later changes to the caller's list do not reach the adapter.
     */
    private val tags = mutableListOf<String>().also {
        it.addAll(tags)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagItemHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.tag_list_item, parent, false)

        return TagItemHolder(view)
    }

    override fun onBindViewHolder(holder: TagItemHolder, position: Int) {
        val tag = tags[position]

        holder.updateTagItem(tag, model.isTagActive(tag))
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    fun tagItemChanged(position: Int) {
        notifyItemChanged(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateTags(tags: List<String>) {
        this.tags.clear()
        this.tags.addAll(tags)
        notifyDataSetChanged()
    }
}
