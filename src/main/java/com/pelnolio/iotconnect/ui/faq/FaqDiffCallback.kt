/*
 * Tells DiffUtil how FAQ lists differ so updates animate per row; rows match by id.
 */
package com.pelnolio.iotconnect.ui.faq

import androidx.recyclerview.widget.DiffUtil
import com.pelnolio.iotconnect.data.FaqItem

class FaqDiffCallback(
    private val oldList: List<FaqItem>,
    private val newList: List<FaqItem>
): DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return (oldItem.id == newItem.id)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Only id and question are compared, so an entry whose answer or links alone changed is
        // not rebound.
        return (oldItem.id == newItem.id && oldItem.question == newItem.question)
    }
}
