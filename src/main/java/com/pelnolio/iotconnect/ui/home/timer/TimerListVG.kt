/*
 * Shows a vertical list of rows, one per kitchen timer, and keeps the rows in step with the
 * timers. generate fills the list once. It then refreshes each row's text every second on the main
 * thread, and adds or removes rows whenever observeTimers emits; an empty timer list resets the
 * stack to a new set-timer screen. Each row's view id is set to the hash of its timer id, which is
 * how add and remove match rows to timers. Each row's buttons carry the timer id in their tag, so
 * click handlers read at click time which timer to act on.
 */
package com.pelnolio.iotconnect.ui.home.timer

import io.reactivex.rxjava3.kotlin.addTo
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.ListTimersBinding
import com.pelnolio.iotconnect.service.TimerService
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/** View generator that displays timer list items to be used by the overlay timer view */
internal class TimerListVG(
    val stack: ValueSubject<List<ViewGenerator>>,
    val kitchenTimers: KitchenTimers,
    private val clockCC: CCSystemClock
) : ViewGenerator, UsesCustomTransition {

    @SuppressLint("InflateParams")
    override fun generate(dependency: ActivityAccess): View = ListTimersBinding.inflate(dependency.layoutInflater).apply {
        /** Add remaining timers to the timerList */
        timersList.addRemoveTimers()

        /** Update timers every second */
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe  {
                /** Subscribing to this observable continuously updates and notifies views of changes*/
                updateTimers(this.timersList, clockCC)
            }.addTo(removed)

        /** Add or remove timer views when the timerList changes */
        kitchenTimers.observeTimers
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // When the last timer is gone, the whole stack is replaced by a fresh set-timer
                // screen, and the rows are still synced afterwards.
                if (it.isEmpty()) {
                    stack.reset(SetTimerVG(stack, null, kitchenTimers, clockCC))
                }
                timersList.addRemoveTimers()
            }.addTo(removed)
    }.root


    /** Scans for timers in kitchenTimers and adds or removes from layout to match */
    private fun LinearLayout.addRemoveTimers(){
        when{
            // Only counts are compared, so equal counts leave the rows as they are, whichever
            // timers they hold.
            childCount == kitchenTimers.timers.size  -> {
                return
            }
            // Fewer rows than timers appends a row for every timer whose id hash has no row yet.
            childCount < kitchenTimers.timers.size -> {
                addTimersToLayout(this)
            }
            else -> {
                // More rows than timers takes this branch, which drops at most one row per call
                // unless no timers remain.
                removeTimersFromLayout(this)
            }
        }
    }

    /** Updates timer views if they're on the screen */
    private fun updateTimers(linearLayout: LinearLayout, clockCC: CCSystemClock) {
        // Rows are paired with timers by position, not by view id, so each row's tags and text
        // follow whichever timer sits at its index.
        for ((index, timer) in kitchenTimers.timers.withIndex()) {
            try {
                // getChildAt returns null past the last child, so timers without a row yet are
                // skipped here.
                linearLayout.getChildAt(index)?.run {
                    findViewById<View>(R.id.timerEdit).tag = timer.id
                    findViewById<View>(R.id.timerDelete).tag = timer.id
                    findViewById<View>(R.id.timerCancelStart).tag = timer.id
                    findViewById<View>(R.id.optionsButton).tag = timer.id
                    findViewById<TextView>(R.id.timerTime)?.text = timer.remainingTimeString(clockCC)
                    findViewById<TextView>(R.id.timerName)?.text = timer.name
                }
                linearLayout.getChildAt(index)?.findViewById<TextView>(R.id.timerTime)?.text =
                    timer.remainingTimeString(clockCC)
            } catch (e: IndexOutOfBoundsException) {
                /** Skips timers that have no view yet */
            }
        }
    }

    /**
     * New rows go to the end of the list, so row order follows the order in which they were added.
     */
    private fun addTimersToLayout(linearLayout: LinearLayout) {
        val inflater = LayoutInflater.from(linearLayout.context)

        for (timerItem in kitchenTimers.timers) {
            // A view is looked up by the hash of the timer id, which initTimerView sets as the
            // row's view id.
            if (linearLayout.findViewById<View>(timerItem.id.hashCode()) == null) {
                linearLayout.run {
                    // The row is inflated without attaching, because initTimerView adds it to the
                    // list only after wiring its buttons.
                    initTimerView(this, inflater.inflate(R.layout.timer_item, this, false) as FrameLayout, timerItem, clockCC)
                }
            }
        }
    }

    /** Removes the last timer view whose timer is no longer in [kitchenTimers]*/
    private fun removeTimersFromLayout(linearLayout: LinearLayout) {
        // With no timers left, every row is cleared at once instead of one per call.
        if (kitchenTimers.timers.isEmpty()) {
            linearLayout.removeAllViews()
        }else{
            linearLayout.let { layout ->
                layout.children.indexOfLast { childView ->
                    kitchenTimers.timers.find {
                        // A row whose id matches no current timer's id hash is stale; indexOfLast
                        // picks the last such row.
                        it.id.hashCode() == childView.id
                    } == null
                }.let { index ->
                    if (index != -1) {
                        // An index of -1 means every row still maps to a timer, so nothing is
                        // removed.
                        layout.removeViewAt(index)
                    }
                }
            }
        }
    }

    /**
     * Gives the row its id, fills its text and tags, wires its buttons and appends it last. The
     * listeners read the timer id from the clicked button's tag rather than capturing the timer,
     * so a tag rewritten by updateTimers changes which timer they act on.
     */
    private fun initTimerView(
        linearLayout: LinearLayout, timer_item: ViewGroup, timer: CookTimer,
        clockCC: CCSystemClock
    ) {
        timer_item.let {
            it.id = timer.id.hashCode()
            it.findViewById<TextView>(R.id.timerName).text = timer.name
            it.findViewById<TextView>(R.id.timerTime).text = timer.remainingTimeString(clockCC)
            it.findViewById<View>(R.id.timerEdit).tag = timer.id
            it.findViewById<View>(R.id.timerDelete).tag = timer.id
            it.findViewById<View>(R.id.timerCancelStart).tag = timer.id
            it.findViewById<View>(R.id.optionsButton).tag = timer.id
            it.findViewById<View>(R.id.timerEdit).setOnClickListener { editButton ->
                stack.push(SetTimerVG(stack, editButton.tag as Int, kitchenTimers, clockCC))
            }
            // Hiding is called on the whole list, where findViewById returns the first options
            // layout it finds.
            it.findViewById<View>(R.id.timerDelete).setOnClickListener { deleteButton ->
                kitchenTimers.removeTimer(deleteButton.tag as Int)
                linearLayout.hideOptions()
            }

            /** Shows options for timer */
            it.findViewById<View>(R.id.optionsButton).setOnClickListener { button ->
                it.showOptions(button.tag as Int)
            }

            // One button has two jobs. An expired timer is restarted, and TimerService is started
            // only if the list's context is an Activity. A running timer is cancelled and the text
            // is refreshed at once instead of on the next tick.
            it.findViewById<View>(R.id.timerCancelStart).setOnClickListener { timerAction ->
                when (kitchenTimers.isExpired(timerAction.tag as Int)) {
                    true -> {
                        kitchenTimers.restartTimer(timerAction.tag as Int)
                        (linearLayout.context as? Activity?)?.startService(
                            Intent(
                                linearLayout.context,
                                TimerService::class.java
                            )
                        )
                    }
                    else -> {
                        kitchenTimers.cancelTimer(timerAction.tag as Int)
                        updateTimers(linearLayout, kitchenTimers.clock)
                    }
                }
                it.hideOptions()
            }
            it.findViewById<View>(R.id.closeOptions).setOnClickListener { _ ->
                it.hideOptions()
            }
            linearLayout.addView(timer_item)
        }
    }


    /** Displays options view of associated timer */
    private fun ViewGroup.showOptions(timerID: Int) {
       // The label and icon match what the shared button will do on click: Start for an expired
       // timer, Cancel otherwise.
       when (kitchenTimers.isExpired(timerID)) {
            true -> {
                findViewById<TextView>(R.id.cancelStartText).text =
                    resources.getString(R.string.label_start)
                findViewById<ImageView>(R.id.cancelStartIcon).setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_start_timer
                    ).also {
                        it?.setTint(
                            ContextCompat.getColor(
                                context,
                                R.color.secondaryTextColor
                            )
                        )
                    }
                )
            }
            else -> {
                findViewById<TextView>(R.id.cancelStartText).text =
                    resources.getString(R.string.label_cancel)
                findViewById<ImageView>(R.id.cancelStartIcon).setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_timer_delete_icon
                    )
                )
            }
        }
        // translationX 0 slides the options panel into view; hideOptions moves it back out by
        // timerListOptionsWidth.
        findViewById<View>(R.id.timerOptionsLayout).animate()
            .translationX(0f)
            .start()
    }

    /** Returns the width of the timer options layout*/
    private fun View.optionsWidth(): Float =
        resources.getDimension(R.dimen.timerListOptionsWidth)

    /** Hides options for the passed layout*/
    private fun ViewGroup.hideOptions() {
        // The hidden position is offset by the options width dimension, so that value must equal
        // the panel's width for it to slide fully out.
        findViewById<View>(R.id.timerOptionsLayout).animate()
            .translationX(optionsWidth())
            .start()
    }
    /** Timer Animations */

    override val transition: StackTransition get() = StackTransition.PULL_UP
}
