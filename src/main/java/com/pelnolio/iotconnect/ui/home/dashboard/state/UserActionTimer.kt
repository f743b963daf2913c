/*
 * Runs a callback once after 5 seconds of inactivity, restarting the countdown on every start
 * call. The callback runs on this instance's own Timer thread, not the caller's.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.state

import java.util.Timer
import java.util.TimerTask

class UserActionTimer(private val timeoutAction: () -> Unit) {
    private var timerTask: TimerTask? = null
    private var timerDelay = 5_000L
    private var timer = Timer()

    fun startUserActionTimer() {
        cancelUserActionTimer()
        val task = object : TimerTask() {
            override fun run() {
                timeoutAction()
            }
        }
        timer.schedule(task, timerDelay)
        timerTask = task
    }

    fun cancelUserActionTimer() {
        timerTask?.cancel()
        // Removes cancelled tasks from the timer's queue.
        timer.purge()
    }
}
