/*
 * Adapter that lists cook sessions: tapping a row reports that session, and an options button
 * reveals a delete control. Ids of rows with open options are kept in optionIds, which is passed
 * to each view holder along with a callback that drops an id. Click subscriptions go into the
 * caller's CompositeDisposable, so the caller controls how long they live.
 */
package com.pelnolio.iotconnect.graphs

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.rxjava3.kotlin.addTo
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import com.jakewharton.rxbinding4.view.clicks

import io.reactivex.rxjava3.disposables.CompositeDisposable

@SuppressLint("NotifyDataSetChanged")
class HistorySessionAdapter(private val compositeDisposable: CompositeDisposable, val onSessionSelected: (LocalCookSession) -> Unit, private val onDeleteSession: (LocalCookSession) -> Unit): RecyclerView.Adapter<SessionVH>() {

    val sessions = mutableListOf<LocalCookSession>()
    private val optionIds = mutableSetOf<Long>()
    private val removeIdFromOptions: (Long) -> Unit = {
        optionIds.remove(it)
    }

    override fun onBindViewHolder(holder: SessionVH, position: Int) {
        val session = sessions[position]
        holder.update(session, optionIds)
        // take(1) ends the subscription after the first tap, so a bound row reports at most one
        // selection.
        holder.itemView
                .clicks()
                .take(1)
                .subscribe {
                    onSessionSelected(sessions[position])
                }.addTo(compositeDisposable)
        holder.optionsButton.setOnClickListener {
            // The row's tag must hold a Long, or this cast throws.
            optionIds.add(holder.itemView.tag as Long)
            holder.showOptions()
        }
        holder.delete.setOnClickListener {
            // Only the callback runs here, so the rows change only once updateList is called with
            // the new list.
            onDeleteSession(session)
            holder.hideOptions()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionVH {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.history_session_item, parent, false)
        return SessionVH(view, removeIdFromOptions)
    }

    override fun getItemCount() = sessions.size

    fun updateList(list: List<LocalCookSession>) {
        sessions.clear()
        sessions.addAll(list)
        notifyDataSetChanged()
    }
}
