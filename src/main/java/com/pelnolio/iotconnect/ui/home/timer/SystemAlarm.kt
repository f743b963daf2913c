/*
 * Contract for scheduling and cancelling exact alarms keyed by id.
 */
package com.pelnolio.iotconnect.ui.home.timer

interface SystemAlarm {
    fun setExact(alarmTime: Long, alarmId: Int, alarmName: String)
    fun cancelAlarm(alarmId: Int)
}
