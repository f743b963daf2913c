/*
 * Checks the whole path of a dashboard timer through the system services that Robolectric shadows.
 * AlarmManager's scheduled alarms are compared after each start, cancel and delete, and a fired
 * alarm's service start is picked up from the application and run by hand. That started
 * TimerService is then checked through its SoundPool and NotificationManager shadows. Every tap is
 * followed by idling so that the UI and the services settle before the next check.
 */
package com.pelnolio.iotconnect.ui.home.timer

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.DialogInterface
import android.media.SoundPool
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.service.TimerService
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * A timer set from the dashboard is listed with its alarm in AlarmManager; cancelled, its alarm goes;
 * started again, its alarm fires: TimerService sounds R.raw.timer and shows the alarm, whose Stop takes it away.
 * Timers added after one is deleted each keep their own alarm and row.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class TimerTest {
    @Test
    fun timerSetListedCancelledAndItsAlarmSoundsUntilStopped() {
        Phone.start()
        Phone.signIn()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java).setup().get()
        tap(await(main, R.id.addTimer, "dashboard"))
        await<EditText>(main, R.id.timerName, "set timer").setText("Ribs")
        main.findViewById<EditText>(R.id.minutesOneSpot).setText("5")
        Phone.idle(main)
        Phone.shoot(main, "timer-set")
        tap(main.findViewById(R.id.startNewTimer))
        // the first start asks to exempt the app from battery optimisation: the cook denies
        Phone.idle(main)
        // Taps the latest dialog's negative button. Start is then tapped again, and the single
        // alarm checked below shows that only one timer was scheduled.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        tap(main.findViewById(R.id.startNewTimer))
        val row = Phone.row(main, R.id.timersList, R.id.timerName, "Ribs")
        Phone.shoot(main, "timer-list")
        val alarms = shadowOf(main.getSystemService(AlarmManager::class.java))
        // The alarm must fall 5 × 60 000 = 300 000 ms after now, with 5 s allowed for the time the
        // steps took.
        assertEquals(300_000.0, (alarms.scheduledAlarms.single().triggerAtTime - System.currentTimeMillis()).toDouble(), 5_000.0)

        // Opens the row's options and taps the given item, idling a second after each tap so the
        // menu can open and the action can take effect.
        fun option(id: Int) {
            tap(row.findViewById(R.id.optionsButton))
            Phone.idle(main, 1000)
            tap(row.findViewById(id))
            Phone.idle(main, 1000)
        }
        // The same item toggles, so the first use cancels the timer and leaves no alarm, and the
        // second starts it again and leaves exactly one.
        option(R.id.timerCancelStart)
        assertTrue("alarm not cancelled", alarms.scheduledAlarms.isEmpty())
        option(R.id.timerCancelStart)
        val alarm = alarms.scheduledAlarms.single()

        // the alarm fires: TimerTrigger asks for TimerService, which the system starts
        alarms.fireAlarm(alarm)
        Phone.idle(main)
        val started = shadowOf(main.application)
        // Firing the alarm queues a service start, because Robolectric does not run started
        // services itself. generateSequence drains nextStartedService until null, and last takes
        // the latest intent, which is used to build and start TimerService.
        val service = Robolectric.buildService(TimerService::class.java, generateSequence { started.nextStartedService }.last())
            .create().startCommand(0, 1)
        // soundPool is private and is read by reflection so that its shadow can be told the timer
        // sound has loaded. After that, the shadow reports whether the sound was played.
        val sounds = shadowOf(TimerService::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(service.get()) as SoundPool)
        sounds.notifyResourceLoaded(R.raw.timer, true)
        assertTrue("alarm not sounded", sounds.wasResourcePlayed(R.raw.timer))
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        // The alarm notification is found by its custom content layout, and exactly one must
        // exist.
        val shown = notifications.allNotifications.single { it.contentView?.layoutId == R.layout.remote_timers_active }
        // The RemoteViews are inflated into a throwaway FrameLayout so that Stop can be clicked.
        // The click queues another service start, which is delivered with start id 2.
        shown.contentView.apply(main, FrameLayout(main)).findViewById<View>(R.id.stopButton).performClick()
        service.withIntent(started.nextStartedService).startCommand(0, 2)
        assertTrue("alarm still shown", notifications.allNotifications.none { it.contentView?.layoutId == R.layout.remote_timers_active })

        // two more timers, Ribs deleted between them: each keeps its own alarm and row
        fun add(name: String) {
            tap(await(main, R.id.timerAction, "add timer"))
            Phone.idle(main, 1000)
            main.findViewById<EditText>(R.id.timerName).setText(name)
            main.findViewById<EditText>(R.id.minutesOneSpot).setText("5")
            Phone.idle(main)
            tap(main.findViewById(R.id.startNewTimer))
            Phone.idle(main, 1000)
        }
        add("Wings")
        val ribs = Phone.row(main, R.id.timersList, R.id.timerName, "Ribs")
        tap(ribs.findViewById(R.id.optionsButton))
        Phone.idle(main, 1000)
        tap(ribs.findViewById(R.id.timerDelete))
        add("Brisket")
        Phone.shoot(main, "timers-after-delete")
        // Ribs was deleted after its alarm was started again, so exactly two alarms show that the
        // delete removed Ribs' alarm and that neither new timer replaced the other's.
        assertEquals("alarms of Wings and Brisket", 2, alarms.scheduledAlarms.size)
        // Phone.row is called only for its lookup of each named row.
        for (name in listOf("Wings", "Brisket")) Phone.row(main, R.id.timersList, R.id.timerName, name)
    }
}
