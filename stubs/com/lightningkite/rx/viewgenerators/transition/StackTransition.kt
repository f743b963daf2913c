// Stand-in for com.lightningkite.rx.viewgenerators.transition (not served by any registry): how a SwapView moves between screens.
package com.lightningkite.rx.viewgenerators.transition

/**
 * On a push the new view comes in from [enterX]/[enterY] (fractions of the container's size) while the old
 * one leaves towards [exitX]/[exitY]; a pop runs the same moves backwards. [fade] cross-fades the two.
 */
enum class StackTransition(
    val enterX: Float, val enterY: Float, val exitX: Float, val exitY: Float, val fade: Boolean, val duration: Long = 250
) {
    PUSH_POP(1f, 0f, -1f, 0f, false),
    PULL_UP(0f, 1f, 0f, 0f, false),
    FADE_IN_OUT(0f, 0f, 0f, 0f, true),
    NONE(0f, 0f, 0f, 0f, false, 0),
}

/** A screen that picks its own transition over the stack's (null keeps the stack's). */
interface UsesCustomTransition {
    val transition: StackTransition?
}
