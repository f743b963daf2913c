// Stand-in for com.lightningkite.rx.android (not served by any registry): binding observables to views, only the members the project calls.
package com.lightningkite.rx.android

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.view.children
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lightningkite.rx.ValueSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.WeakHashMap

/** Set once by the first activity; the application context for code without a view. */
lateinit var staticApplicationContext: Context

private val removedOf = WeakHashMap<View, CompositeDisposable>()

/** What this view holds; disposed when the view leaves the window (or its SwapView drops it). */
val View.removed: CompositeDisposable
    get() = removedOf.getOrPut(this) {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) = v.disposeRemoved()
        })
        CompositeDisposable()
    }

/** Disposes what this view and every view inside it hold. */
fun View.disposeRemoved() {
    removedOf.remove(this)?.dispose()
    if (this is ViewGroup) children.forEach { it.disposeRemoved() }
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) { visibility = if (value) View.VISIBLE else View.GONE }

/** Hands every item to [setter] on the main thread while the view is shown. */
fun <T : Any, V : View> Observable<T>.into(view: V, setter: V.(T) -> Unit) {
    observeOn(AndroidSchedulers.mainThread()).subscribe { view.setter(it) }.addTo(view.removed)
}

/** Two-way: the text follows the subject and typing sets the subject. */
infix fun ValueSubject<String>.bind(editText: EditText) {
    subscribe { if (it != editText.text.toString()) editText.setText(it) }.addTo(editText.removed)
    editText.doAfterTextChanged { if (it.toString() != value) value = it.toString() }
}

/** Two-way: the check mark follows the subject and tapping sets the subject. */
infix fun ValueSubject<Boolean>.bind(button: CompoundButton) {
    subscribe { if (it != button.isChecked) button.isChecked = it }.addTo(button.removed)
    button.setOnCheckedChangeListener { _, checked -> if (checked != value) value = checked }
}

/** Shows the list in the RecyclerView; each row's view is made once from an observable of the item it shows, as wide as the list. */
fun <T : Any> Observable<List<T>>.showIn(recyclerView: RecyclerView, makeView: (Observable<T>) -> View) {
    class Holder(val item: BehaviorSubject<T>) : RecyclerView.ViewHolder(makeView(item))
    var items: List<T> = emptyList()
    if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.adapter = object : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = items.size
        // A row made without a parent has no layout params; it is given the list's width, as a row of a list is.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(BehaviorSubject.create()).apply {
            if (itemView.layoutParams == null) itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        override fun onBindViewHolder(holder: Holder, position: Int) = holder.item.onNext(items[position])
    }
    @SuppressLint("NotifyDataSetChanged")
    observeOn(AndroidSchedulers.mainThread()).subscribe {
        items = it
        recyclerView.adapter?.notifyDataSetChanged()
    }.addTo(recyclerView.removed)
}
