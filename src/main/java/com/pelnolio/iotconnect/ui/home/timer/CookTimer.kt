/*
 * Models one kitchen timer as an absolute alarm time plus its configured duration, and derives
 * what remains from a clock passed in to each call. Remaining time is alarm time minus now,
 * clamped at zero. An expired timer is displayed as its full duration, split into hours, minutes
 * and seconds and formatted as a zero-padded string.
 */
package com.pelnolio.iotconnect.ui.home.timer

import android.text.format.DateUtils.MINUTE_IN_MILLIS
import android.text.format.DateUtils.SECOND_IN_MILLIS

data class CookTimer(
    val alarmTime: Long,
    val name: String,
    val id: Int,
    val duration: Long
) {

    private fun getRemainingHoursMinutesAndSeconds(clockCC: CCSystemClock): Triple<Long, Long, Long> {
        // An expired timer shows its full duration
        val remainingTimeToUse = remainingTime(clockCC).let { remainingTime ->
            if (remainingTime == 0L) duration
            else remainingTime
        }
        // Example: 5,430,000 ms left gives 90 whole minutes and 5430 whole seconds, which become 1
        // hour, 30 minutes and 30 seconds; hours are not wrapped at 24.
        val minutes = remainingTimeToUse / MINUTE_IN_MILLIS
        val seconds = remainingTimeToUse / SECOND_IN_MILLIS

        val remainingHours = minutes / 60
        val remainingMinutes = minutes % 60
        val remainingSeconds = seconds % 60

        return Triple(remainingHours, remainingMinutes, remainingSeconds)
    }

    private fun remainingTime(clockCC: CCSystemClock): Long {
        val currentTime = clockCC.currentTimeInMilliseconds
        val diff = this.alarmTime - currentTime
        return if (diff < 0) 0
        else diff
    }

    fun getHours(clockCC: CCSystemClock): Int =
        getRemainingHoursMinutesAndSeconds(clockCC).first.toInt()

    fun getMinutes(clockCC: CCSystemClock): Int =
        getRemainingHoursMinutesAndSeconds(clockCC).second.toInt()


    /**
     * True exactly when the alarm time is at or before now, because remainingTime clamps to zero.
     */
    fun isExpired(clock: CCSystemClock): Boolean {
        val remainingTime =  remainingTime(clock)
        return remainingTime <= 0
    }

    fun remainingTimeString(clockCC: CCSystemClock): String {
        val (remainingHours, remainingMinutes, remainingSeconds) =
            getRemainingHoursMinutesAndSeconds(clockCC)

        val strHours = if (remainingHours < 10) "0$remainingHours" else remainingHours.toString()
        val strMinutes = if (remainingMinutes < 10) "0$remainingMinutes" else remainingMinutes.toString()
        val strSeconds = if (remainingSeconds < 10) "0$remainingSeconds" else remainingSeconds.toString()

        return "$strHours:$strMinutes:$strSeconds"
    }
}
