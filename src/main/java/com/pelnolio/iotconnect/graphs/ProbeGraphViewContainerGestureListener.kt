/*
 * Turns graph gestures into selection actions on ProbeGraphViewContainer. A long press opens the
 * selection at the press point unless one is already showing. A single tap closes a visible
 * selection and consumes the tap. Every other callback returns false or does nothing, so the
 * container passes those touches to its scroll view.
 */
package com.pelnolio.iotconnect.graphs

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.isVisible

class ProbeGraphViewContainerGestureListener(private val container: ProbeGraphViewContainer) :
    GestureDetector.OnGestureListener {
    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (container.timelineSelectionLayout.isVisible) {
            container.hideTimeSelection(true)
            return true
        }
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        if (container.timelineSelectionLayout.isVisible) {
            return
        }

        container.setTimelineSelectionPosition(e)

        container.showTimelineSelection(e.x)

        container.showTimeSelectionBubble()
    }

    override fun onFling(

        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }
}
