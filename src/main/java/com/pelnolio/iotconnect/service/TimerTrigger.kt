package com.pelnolio.iotconnect.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives a kitchen timer's alarm (extras ALARM_ID, ALARM_NAME, PLAY_ALARM) and passes them on
 * to TimerService, which sounds the alarm and shows its notification.
 */
class TimerTrigger : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val serviceIntent = Intent(context, TimerService::class.java)
        // All extras are copied unchanged, so the service gets the same alarm id, name and play
        // flag.
        intent.extras?.let { serviceIntent.putExtras(it) }
        context.startService(serviceIntent)
    }
}
