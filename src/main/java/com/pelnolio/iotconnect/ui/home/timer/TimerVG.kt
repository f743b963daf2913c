/*
 * Hosts the timer overlay, with its own inner navigation stack shown in swapView. It opens on the
 * set-timer screen when there are no timers, and on the list otherwise. A subscription on the
 * inner stack rebuilds the shared action button for whichever screen is on top: add timer for the
 * list, and back or hidden for set-timer. Close empties the inner stack and then dismisses the
 * overlay from utilityStack.
 */
package com.pelnolio.iotconnect.ui.home.timer

import io.reactivex.rxjava3.kotlin.addTo
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import logging.Logger
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.ViewTimerBinding
import com.pelnolio.iotconnect.utilities.setTextResource
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.push
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition

internal class TimerVG(
    private val utilityStack: ValueSubject<List<ViewGenerator>>,
    private val kitchenTimers: KitchenTimers,
    private val clockCC: CCSystemClock
) : ViewGenerator, UsesCustomTransition {
    /**
     * The inner stack starts empty and is handed to each child screen, so their push and reset
     * calls stay inside this overlay.
     */
    private val stack = ValueSubject<List<ViewGenerator>>(listOf())

    @SuppressLint("InflateParams")
    override fun generate(dependency: ActivityAccess): View {
        Logger.log()
        return LayoutInflater.from(dependency.context).inflate(R.layout.view_timer, null, false).apply {
            val binding = ViewTimerBinding.bind(this)

            /**Updates data on overlay*/
            this@TimerVG.stack.subscribe{ view ->
                val bindThis = view.lastOrNull() ?: return@subscribe
                (bindThis as? TimerListVG)?.run { updateTimerActionTimerList(binding) }
                (bindThis as? SetTimerVG)?.run { updateTimerActionSetTimer(this@apply, binding) }
            }.addTo(removed)

            // The stack is bound to swapView before the reset below, so the first screen is pushed
            // while both swapView and the subscription above are already listening.
            this@TimerVG.stack.showIn(binding.swapView, dependency)
            /** Displays set timer screen if timer view is empty */
            if (kitchenTimers.timers.isEmpty()) {
                stack.reset(SetTimerVG(stack, kitchenTimers = kitchenTimers, clockCC = clockCC))
            } else {
                stack.reset(TimerListVG(stack, kitchenTimers, clockCC))
            }
            binding.closeButton.setOnClickListener {
                // The inner stack is emptied before dismissing, so its screens are gone before the
                // overlay itself is popped.
                stack.value = listOf()
                utilityStack.dismiss()
            }
        }
    }


    /** Shows the add timer action while the timer list is displayed */
    private fun updateTimerActionTimerList(binding: ViewTimerBinding) {
        // Called every time the list comes to the top, it rewrites text, drawables and listener
        // left by the set-timer state.
        binding.timerAction.visibility = View.VISIBLE
        binding.timerAction.setTextResource(R.string.label_add_timer)
        // Clears the chevron icon that the back state may have set.
        binding.timerAction.setCompoundDrawables(null, null, null, null)
        binding.timerAction.setOnClickListener {
            stack.push(SetTimerVG(stack, null, kitchenTimers, clockCC))
        }
    }

    /** Sets the timer action to go back, or hides it when there are no timers*/
    private fun updateTimerActionSetTimer(view: View, binding: ViewTimerBinding){
        when{
            // With no timers there is no list to go back to, so the button is hidden and its click
            // does nothing; INVISIBLE keeps its space in the layout.
            kitchenTimers.timers.isEmpty() -> {
                binding.timerAction.visibility = View.INVISIBLE
                binding.timerAction.setOnClickListener {
                }
            }else -> {
            binding.timerAction.visibility = View.VISIBLE
            binding.timerAction.setTextResource(R.string.label_back)
            binding.timerAction.setOnClickListener {
                // Dismissing pops set-timer off the inner stack, which reveals the timer list
                // beneath it.
                stack.dismiss()
            }
            /**Updates back button icon*/
            binding.timerAction.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(view.context,
                    R.drawable.ic_chevron_left),null,null,null)
        }

        }
    }




    /** Timer Animations */
    override val transition: StackTransition get() = StackTransition.PULL_UP
}
