/*
 * Keeps kitchen timers in an in-memory list, schedules a system alarm for each one, persists the
 * list as JSON in shared preferences, and publishes ordered snapshots through a BehaviorSubject.
 * Construction restores any saved JSON, which also emits and re-saves. Mutating methods update the
 * list, then set or cancel the matching alarm, then save. setTimer, cancelTimer, removeTimer and
 * the restore also emit the new ordering to observers. Readers go through timers, which puts
 * running timers first by alarm time and finished ones after them by duration.
 */
package com.pelnolio.iotconnect.ui.home.timer

import android.content.SharedPreferences
import android.text.format.DateUtils.HOUR_IN_MILLIS
import android.text.format.DateUtils.MINUTE_IN_MILLIS
import com.google.gson.Gson
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Observable
import com.google.gson.reflect.TypeToken

class KitchenTimersImpl(
    override val clock: CCSystemClock,
    private val systemAlarm: SystemAlarm,
    private val gson: Gson,
    private val prefs: SharedPreferences
) : KitchenTimers {


    /**
     * Gson needs this reified type to deserialize a generic List of CookTimer.
     */
    private val timerListType = object : TypeToken<List<CookTimer>>() {}.type
    private val mutableTimers = mutableListOf<CookTimer>()
    private val prefsKey = "com.pelnolio.iot.TIMERS"

    /**
     * Declared after mutableTimers because the timers getter reads that list here, and before init
     * because the restore emits through this subject.
     */
    private val timersSubj = BehaviorSubject.createDefault(timers)

    init {
        // A missing key yields an empty string, which skips the restore.
        val jsonString = prefs.getString(prefsKey, "") ?: ""
        if (jsonString.isNotEmpty()){
            initTimersFromJson(jsonString)
        }
    }

    private fun createNewCookTimer(alarmTime: Long, duration: Long, name: String): Int {
        // Ids follow the highest existing id, so a new timer never reuses a live timer's id.
        val id = (mutableTimers.maxOfOrNull { it.id } ?: 0) + 1
        val timer = CookTimer(
            alarmTime,
            name,
            id,
            duration
        )
        mutableTimers.add(timer)
        systemAlarm.setExact(alarmTime, timer.id, name)
        saveState()
        return timer.id
    }

    /**
     * Every emission is followed by a save, so observers and storage see the same ordering.
     */
    private fun emitList(){
        timersSubj.onNext(timers)
        saveState()
    }

    private fun initTimersFromJson(jsonString: String) {
        val elements = gson.fromJson<List<CookTimer>>(jsonString, timerListType)
        mutableTimers.addAll(elements)
        emitList()
    }

    private fun updateExisting(id: Int, alarmTime: Long, duration: Long, name: String): Int {
        val cookTimer = mutableTimers.firstOrNull { it.id == id }
        if (cookTimer == null) {
            // An unknown id creates a timer with a freshly computed id, not the requested one.
            return createNewCookTimer(alarmTime, duration, name)
        }

        val index = mutableTimers.indexOf(cookTimer)
        systemAlarm.setExact(alarmTime, id, name)
        mutableTimers[index] = CookTimer(alarmTime, name, id, duration)
        saveState()
        return id
    }

    @Synchronized
    override fun cancelTimer(id: Int){
        val timer = mutableTimers.firstOrNull{ it.id == id }
        timer?.let {
            val index = mutableTimers.indexOf(timer)
            // Setting the alarm time to now moves the timer into the inactive group, and its
            // display falls back to its full duration.
            mutableTimers[index] = timer.copy(alarmTime = clock.currentTimeInMilliseconds)
            systemAlarm.cancelAlarm(timer.id)
        }
        saveState()
        // Observers are notified of the updated list.
        emitList()
    }

    override val activeTimers: List<CookTimer>
        get() = mutableTimers.filter { it.alarmTime > clock.currentTimeInMilliseconds }

    override fun getHoursForTimer(timerId: Int): Int {
        // Throws NoSuchElementException when no timer has this id.
        val timer = timers.first { it.id == timerId }
        return timer.getHours(clock)
    }

    override fun getMinutesForTimer(timerId: Int): Int {
        val timer = timers.first { it.id == timerId }
        return timer.getMinutes(clock)
    }

    override fun getNameForTimer(timerId: Int): String {
        return timers.first { it.id == timerId }.name
    }

    override val observeTimers: Observable<List<CookTimer>> = timersSubj

    override fun getTimer(timerId: Int): CookTimer? {
        return timers.firstOrNull { it.id == timerId }
    }

    override val timers: List<CookTimer>
        get() {
            // Running timers come first, soonest alarm first; finished ones follow, shortest
            // duration first.
            val activeTimers = activeTimers.sortedBy { it.alarmTime }
            val inActiveTimers = inActiveTimers.sortedBy { it.duration }
            return activeTimers + inActiveTimers
        }

    override fun isExpired(id: Int): Boolean {
        val timer = timers.firstOrNull { it.id == id }
        // An unknown id counts as expired.
        return timer?.isExpired(clock) ?: true
    }

    private val inActiveTimers: List<CookTimer>
        get() = mutableTimers.filter { it.alarmTime <= clock.currentTimeInMilliseconds }

    override fun nextTimer(): CookTimer? {
        // Returns the running timer with the earliest alarm, or null when none is running.
        return timers.filter{ it.alarmTime > clock.currentTimeInMilliseconds}
            .reduceOrNull { timer1, timer2 -> if (timer1.alarmTime < timer2.alarmTime) timer1 else timer2 }
    }

    @Synchronized
    override fun remainingTime(timerId: Int): String {
        val timer = timers.firstOrNull { it.id == timerId }
        // An unknown id shows 0:00.
        return timer?.remainingTimeString(clock) ?: "0:00"
    }

    @Synchronized
    override fun removeTimer(id: Int) {
        val timer = mutableTimers.firstOrNull { it.id == id }
        timer?.let {
            systemAlarm.cancelAlarm(timer.id)
            mutableTimers.remove(timer)
            emitList()
        }
        saveState()
    }

    override fun restartTimer(id: Int) {
        val index = mutableTimers.indexOfFirst { it.id == id }
        val timerToRestart = mutableTimers[index]
        // Restarting runs the same duration again from now, keeping the id and name.
        val newAlarmTime = timerToRestart.duration + clock.currentTimeInMilliseconds  // reset alarmTime
        val newTimer = timerToRestart.copy(alarmTime = newAlarmTime) // updated with new alarmTime
        mutableTimers[index] = newTimer
        systemAlarm.setExact(newTimer.alarmTime, newTimer.id, newTimer.name)
        saveState()
    }

    @Synchronized
    override fun saveState() {
        val jsonString = gson.toJson(timers)
        // apply writes asynchronously, so the call returns before the data reaches disk.
        prefs.edit().putString(prefsKey, jsonString).apply()
    }

    override fun setTimer(hours: Int, minutes: Int, name: String, id: Int?): Int {

        // Minutes above 59 throw, because hours carry the larger spans.
        if (minutes > 59){
            throw RuntimeException(
                "Invalid value for minutes $minutes, value should not be more than 59"
            )
        }
        // Example: 1 hour 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms, and the alarm
        // fires that long after now.
        val duration = hours * HOUR_IN_MILLIS + minutes * MINUTE_IN_MILLIS
        val alarmTime = clock.currentTimeInMilliseconds + duration

        // Both paths save; the list is then emitted before the id is returned.
        return (if (id == null) createNewCookTimer(alarmTime, duration, name)
            else updateExisting(id, alarmTime, duration, name))
            .also { emitList() }
    }
}
