/*
 * Pushes two SkipAuthVG screens onto a ValueSubject stack bound to a SwapView, then pops and
 * dismisses them. Firing closeEvent on both actions objects each time, the test checks that only
 * the shown screen reacts. The logins string records which screen's callback fired, in order.
 */
package com.pelnolio.iotconnect.ui.auth

import android.os.Looper
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.AccessibleActivity
import com.lightningkite.rx.viewgenerators.SwapView
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.pop
import com.lightningkite.rx.viewgenerators.push
import com.lightningkite.rx.viewgenerators.showIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Auth screens on a view-generator stack shown in a SwapView: only the top one is shown and listens. */
@RunWith(RobolectricTestRunner::class)
class SkipAuthStackTest {
    /**
     * A bare AccessibleActivity, giving the SwapView somewhere to be shown.
     */
    class Host : AccessibleActivity()

    @Test
    fun popRemovesTheTopScreenAndEndsItsSubscriptions() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val swapView = SwapView(activity).also { activity.setContentView(it) }
        val stack = ValueSubject<List<ViewGenerator>>(emptyList())
        stack.showIn(swapView, activity)
        val first = AuthActions()
        val second = AuthActions()
        var logins = ""
        /**
         * Advances the main looper by one second so that pending swaps finish.
         */
        fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        /**
         * Fires both close events, so any screen still subscribed would add its digit to logins.
         */
        fun closeBoth() = listOf(second, first).forEach { it.closeEvent.onNext(Unit) }

        stack.push(SkipAuthVG(first) { logins += "1" })
        stack.push(SkipAuthVG(second) { logins += "2" })
        settle()
        /**
         * One child, with two screens stacked: only the top one, second, is in the view.
         */
        assertEquals(1, swapView.childCount)
        assertTrue(second.confirmEnabled.value)
        closeBoth()
        /**
         * Only "2" is appended, so the hidden first screen does not react to its close event.
         */
        assertEquals("2", logins)

        /**
         * pop returns true while more than one screen is stacked; first is shown again.
         */
        assertTrue(stack.pop())
        settle()
        assertEquals(1, swapView.childCount)
        closeBoth()
        assertEquals("21", logins)

        /**
         * pop on a single screen returns false; dismiss then empties the stack, leaving no child
         * and no listener.
         */
        assertFalse(stack.pop())
        assertTrue(stack.dismiss())
        settle()
        assertEquals(0, swapView.childCount)
        closeBoth()
        assertEquals("21", logins)
    }
}
