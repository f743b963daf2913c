package com.pelnolio.iotconnect.ui.home.dashboard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.pelnolio.GrillMode
import com.pelnolio.byteArray
import com.pelnolio.grillMode
import com.pelnolio.iotconnect.GrillDial
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.polidea.rxandroidble3.SimulatedGrill
import org.robolectric.Robolectric
import java.nio.ByteBuffer
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/** The dashboard tests' eyes and finger: a signed-in user's dashboard, the grill's state, the dial and the sheets. */
object Dash {
    /**
     * Two bytes, big-endian (ByteBuffer's default order): short(500) is 0x01, 0xF4. Values above
     * 32767 wrap in toShort.
     */
    fun short(v: Int): ByteArray = ByteBuffer.allocate(2).putShort(v.toShort()).array()

    /** The grill's model as it reports it: [id], 160 to 500 °F. */
    fun model(id: String): Pair<Byte, ByteArray> = 2.toByte() to id.toByteArray() + short(160) + short(500)

    /**
     * Signed in, the simulated grill set up and, when [mode] is given, set to it at the grill, after the grill was
     * told [readings] (characteristic id to value): the dashboard.
     */
    fun open(mode: GrillMode? = null, vararg readings: Pair<Byte, ByteArray>): PelnoLioConnectActivity {
        Phone.start()
        Phone.signIn()
        // Written before the activity exists, so the app's first reads of the grill already return
        // them.
        for ((id, value) in readings) SimulatedGrill.write(id, value)
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        // Set up first; the mode is written afterwards so it reaches a connected app as a change
        // made at the grill.
        Phone.setUpGrill(main)
        mode?.let { SimulatedGrill.write(1, it.byteArray) }
        return main
    }

    /** The mode the grill was last set to, once it is [expected] (within 10 s). */
    fun grillMode(main: PelnoLioConnectActivity, expected: GrillMode): GrillMode {
        // Up to 100 tries of about 100 ms plus idle time. It returns the last mode read rather
        // than throwing, so assertEquals shows what the grill holds.
        repeat(100) { if (SimulatedGrill.read(1).grillMode == expected) return expected; Phone.idle(main); Thread.sleep(100) }
        return SimulatedGrill.read(1).grillMode
    }

    /** Waits until [text] gives [what], within 10 s. */
    fun shows(main: PelnoLioConnectActivity, what: String, text: () -> String?) {
        // Same 10 s loop; the error reports the last text shown.
        repeat(100) { if (text() == what) return; Phone.idle(main); Thread.sleep(100) }
        throw AssertionError("expected $what, shown ${text()}")
    }

    /** Whether a shown view of [main] reads [text], within 10 s. */
    fun showsText(main: PelnoLioConnectActivity, text: String): Boolean {
        // A hidden view hides its whole subtree; only an exact text match counts.
        fun find(v: View): Boolean = v.isShown && (v is TextView && v.text.toString() == text ||
            v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) })
        // Searches the activity's whole window, not only one screen's layout.
        repeat(100) { if (find(main.window.decorView)) return true; Phone.idle(main); Thread.sleep(100) }
        return false
    }

    /**
     * The dial is taken to be the container's last child; the cast fails if another view is added
     * after it.
     */
    fun dial(main: PelnoLioConnectActivity): GrillDial =
        Phone.await<ViewGroup>(main, R.id.dialContainer, "dial").let { it.getChildAt(it.childCount - 1) as GrillDial }

    /** The shown button of the sheet that reads [text]. */
    fun sheetButton(main: PelnoLioConnectActivity, text: String): View {
        repeat(100) {
            // An id absent from the current layout yields null and is skipped.
            listOf(R.id.first_button, R.id.second_button, R.id.third_button).map { main.findViewById<Button>(it) }
                .firstOrNull { it != null && it.isShown && it.text.toString() == text }?.let { return it }
            Phone.idle(main); Thread.sleep(100)
        }
        throw AssertionError("no sheet button $text")
    }

    /** Angle on [dial] (degrees clockwise from the top) where its value reads [value]. */
    fun angle(dial: GrillDial, value: Double) = 360.0 * (value - dial.dialRange.first) / (dial.dialRange.last - dial.dialRange.first)

    /** A finger put on the dial's handle, moved round the track through [angles] and lifted. */
    fun drag(main: PelnoLioConnectActivity, dial: GrillDial, vararg angles: Double) {
        // Drawn once onto a throwaway bitmap so the handle has a point; before that it can be
        // null.
        dial.draw(Canvas(Bitmap.createBitmap(dial.width, dial.height, Bitmap.Config.ARGB_8888)))
        val handle = checkNotNull(dial.handle?.point) { "dial has no handle" }
        val cx = dial.width / 2f
        val cy = dial.height / 2f
        // The radius is the handle's distance from the centre, so every move stays on the handle's
        // track.
        val r = hypot(handle.x - cx, handle.y - cy)
        val time = SystemClock.uptimeMillis()
        // Every event shares the gesture's down time; only the event time advances.
        fun touch(action: Int, x: Float, y: Float) = dial.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, handle.x, handle.y)
        for (a in angles) {
            val rad = Math.toRadians(a)
            // 0° is the top and angles run clockwise; screen y grows downward, hence minus cos. At
            // 90° the finger is at (cx + r, cy).
            touch(MotionEvent.ACTION_MOVE, cx + r * sin(rad).toFloat(), cy - r * cos(rad).toFloat())
        }
        // angles must not be empty: last() throws.
        val last = Math.toRadians(angles.last())
        touch(MotionEvent.ACTION_UP, cx + r * sin(last).toFloat(), cy - r * cos(last).toFloat())
        Phone.idle(main)
    }
}
