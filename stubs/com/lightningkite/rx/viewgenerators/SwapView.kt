// Stand-in for com.lightningkite.rx.viewgenerators.SwapView and the stack calls (not served by any registry): only the members the project calls.
package com.lightningkite.rx.viewgenerators

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.disposeRemoved
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition
import io.reactivex.rxjava3.kotlin.addTo

/** Shows one view at a time: the top of the stack it is given (see [showIn]). */
class SwapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var current: View? = null

    /** Puts [view] in place of the current one; the old view goes once its move ends and what it held is disposed. */
    fun swap(view: View?, transition: StackTransition, push: Boolean) {
        val old = current
        current = view
        val (inX, inY, outX, outY) = if (push) listOf(transition.enterX, transition.enterY, transition.exitX, transition.exitY)
        else listOf(transition.exitX, transition.exitY, transition.enterX, transition.enterY)
        view?.let {
            // a pushed view comes in over the old one, one gone back to lies under the leaving one
            addView(it, if (push) childCount else 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            it.translationX = inX * width
            it.translationY = inY * height
            if (transition.fade) it.alpha = 0f
            it.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(transition.duration)
        }
        old?.animate()?.translationX(outX * width)?.translationY(outY * height)?.alpha(if (transition.fade) 0f else 1f)
            ?.setDuration(transition.duration)?.withEndAction {
                removeView(old)
                old.disposeRemoved()
            }
    }
}

/** Shows the top of this stack in [swapView] as long as the view stays in the window. */
fun ValueSubject<List<ViewGenerator>>.showIn(
    swapView: SwapView,
    dependency: ActivityAccess,
    transition: StackTransition = StackTransition.PUSH_POP
) {
    var shown: List<ViewGenerator> = emptyList()
    subscribe { stack ->
        val top = stack.lastOrNull()
        val before = shown.lastOrNull()
        // a top that was not in the old stack came by push or reset; one that was is gone back to
        val push = top != null && shown.none { it === top }
        shown = stack
        if (top === before) return@subscribe
        val mover = if (push) top else before
        val view = top?.generate(dependency)
        // a screen that changed the stack while making its view has been replaced already
        if (shown === stack) swapView.swap(view, (mover as? UsesCustomTransition)?.transition ?: transition, push)
        else view?.disposeRemoved()
    }.addTo(swapView.removed)
}

fun ValueSubject<List<ViewGenerator>>.push(viewGenerator: ViewGenerator) {
    value = value + viewGenerator
}

/** Replaces the whole stack by [viewGenerator]. */
fun ValueSubject<List<ViewGenerator>>.reset(viewGenerator: ViewGenerator) {
    value = listOf(viewGenerator)
}

/** Goes back one screen, keeping the last one; false when there was nothing to go back to. */
fun ValueSubject<List<ViewGenerator>>.pop(): Boolean {
    if (value.size <= 1) return false
    value = value.dropLast(1)
    return true
}

/** Takes off the top screen, even the last one; false when the stack was empty. */
fun ValueSubject<List<ViewGenerator>>.dismiss(): Boolean {
    if (value.isEmpty()) return false
    value = value.dropLast(1)
    return true
}

/** The top screen handles the back press if it can, else [pop]; true when something did. */
fun ValueSubject<List<ViewGenerator>>.backPressPop(): Boolean =
    (value.lastOrNull() as? HasBackAction)?.onBackPressed() == true || pop()

/** The top screen handles the back press if it can, else [dismiss]; true when something did. */
fun ValueSubject<List<ViewGenerator>>.backPressDismiss(): Boolean =
    (value.lastOrNull() as? HasBackAction)?.onBackPressed() == true || dismiss()
