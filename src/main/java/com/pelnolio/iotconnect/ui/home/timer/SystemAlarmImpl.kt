/*
 * Schedules and cancels timer alarms through AlarmManager, each delivered as a broadcast to
 * TimerTrigger carrying the alarm id, name and a play flag.
 */
package com.pelnolio.iotconnect.ui.home.timer

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.pelnolio.iotconnect.service.TimerTrigger

class SystemAlarmImpl(private val alarmManager: AlarmManager,
                      private val applicationContext: Context) : SystemAlarm {

    private fun createPendingIntent(id: Int, name: String): PendingIntent {
        val notificationIntent = Intent(applicationContext, TimerTrigger::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("com.pelnolio.iotgrill.service.ALARM_ID", id)
            putExtra("com.pelnolio.iotgrill.service.ALARM_NAME", name)
            putExtra("com.pelnolio.iotgrill.service.PLAY_ALARM", true)
        }

        // For an Int, hashCode is the value itself, so the request code is the alarm id.
        // PendingIntent matching ignores extras, so cancelAlarm's empty name still matches the
        // intent that setExact scheduled.
        return PendingIntent.getBroadcast(applicationContext,
                id.hashCode(), notificationIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    override fun cancelAlarm(alarmId: Int) {
        val alarmPendingIntent = createPendingIntent(alarmId, "")
        alarmManager.cancel(alarmPendingIntent)
    }

    override fun setExact(alarmTime: Long, alarmId: Int, alarmName: String) {
        val alarmPendingIntent = createPendingIntent(alarmId, alarmName)
        // RTC_WAKEUP takes alarmTime as wall-clock epoch milliseconds and wakes the device; this
        // call also fires while the device is idle.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, alarmPendingIntent)
    }
}
