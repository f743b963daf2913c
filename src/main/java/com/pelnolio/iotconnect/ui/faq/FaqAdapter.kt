/*
 * Shows FAQ entries in a RecyclerView as rows that expand to reveal their answer, collapsing the
 * previously opened row when a new one opens. The adapter owns a copy of the entries, which
 * updateFaqItems replaces and diffs through FaqDiffCallback, and it remembers the holder last
 * expanded in currentOpenItem. Row clicks go to expandClickListener, which rotates chevrons,
 * toggles answer visibility, rebinds rows and scrolls through the RecyclerView captured on attach.
 */
package com.pelnolio.iotconnect.ui.faq

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.FaqItem

class FaqAdapter : RecyclerView.Adapter<FaqItemHolder>() {

    /**
     * Replaced in place by updateFaqItems; the caller's list is copied in, not kept.
     */
    private val faqItemList: MutableList<FaqItem> = mutableListOf()
    /**
     * Holder whose answer was last expanded, or null when none; expandClickListener reads it to
     * collapse that row before opening another.
     */
    private var currentOpenItem: FaqItemHolder? = null
    /**
     * Set only in onAttachedToRecyclerView, so scrollToPosition throws if it runs before the
     * adapter is attached.
     */
    private lateinit var mRecyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqItemHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.faq_list_item, parent, false)

        return FaqItemHolder(view)
    }

    /**
     * The chevron and the question text toggle the row the same way; the position captured here is
     * the position at bind time.
     */
    override fun onBindViewHolder(holder: FaqItemHolder, position: Int) {
        val item = faqItemList[position]

        holder.expandButton.setOnClickListener {
            expandClickListener(holder, this@FaqAdapter, position, it)
        }

        holder.question.setOnClickListener {
            expandClickListener(holder, this@FaqAdapter, position, it)
        }

        holder.updateView(item)
    }

    override fun getItemCount(): Int {
        return faqItemList.size
    }

    fun scrollToPosition(position: Int) {
        mRecyclerView.scrollToPosition(position)
    }

    /**
     * The diff must be computed before clearing, because FaqDiffCallback holds this same mutable
     * list as its old list; an empty update skips diffing and drops all rows at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateFaqItems(items: List<FaqItem>) {
        if (items.isNotEmpty()) {
            val diffCallback = FaqDiffCallback(faqItemList, items)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            faqItemList.clear()
            faqItemList.addAll(items)
            diffResult.dispatchUpdatesTo(this)
        } else {
            faqItemList.clear()
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * The tapped chevron always turns 180 degrees. Opening collapses the recorded open row and
         * turns its chevron back, shows this answer, records this holder and scrolls to it.
         * Closing hides the answer, clears the record if it was this holder and rebinds the row.
         */
        private fun expandClickListener(currentOpenItem: FaqItemHolder, adapter: FaqAdapter, position: Int, it: View) {
            // handling for chevron
            val animationTime = 150L
            currentOpenItem.expandButton.animate().rotationBy(180f).setDuration(animationTime).start()

            // this is the code that handles the expansion
            val isGone = currentOpenItem.answer.visibility == View.GONE
            if (isGone) {
                adapter.currentOpenItem?.let {
                    it.expandButton.animate().rotationBy(180f).setDuration(animationTime).start()
                    it.answer.visibility = View.GONE

                    // The previous row is rebound only at the ends of the list; with 10 entries,
                    // only positions 0 and 9 get notifyItemChanged.
                    if (it.absoluteAdapterPosition == adapter.faqItemList.size - 1 || it.absoluteAdapterPosition == 0) {
                        adapter.notifyItemChanged(it.absoluteAdapterPosition)
                    }
                }

                currentOpenItem.answer.visibility = View.VISIBLE
                adapter.currentOpenItem = currentOpenItem
                adapter.scrollToPosition(position)
            } else {
                currentOpenItem.answer.visibility = View.GONE

                if (adapter.currentOpenItem == currentOpenItem) {
                    adapter.currentOpenItem = null
                }

                if (currentOpenItem.expandButton.rotation == 180f) {
                    currentOpenItem.expandButton.animate().rotationBy(180f).setDuration(animationTime).start()
                }

                // Rebinding re-runs updateView and reattaches both click listeners with the
                // current position.
                adapter.notifyItemChanged(position)
            }
        }
    }
}
