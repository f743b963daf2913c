/*
 * Defines the timer store: creating, updating, restarting, cancelling and removing timers by id,
 * per-timer queries, persistence, and an observable stream of the ordered timer list.
 */
package com.pelnolio.iotconnect.ui.home.timer

import io.reactivex.rxjava3.core.Observable

interface KitchenTimers {
    val clock: CCSystemClock
    val activeTimers: List<CookTimer>
    fun cancelTimer(id: Int)
    fun getHoursForTimer(timerId: Int): Int
    fun getMinutesForTimer(timerId: Int): Int
    fun getNameForTimer(timerId: Int): String
    val observeTimers: Observable<List<CookTimer>>
    fun getTimer(timerId: Int): CookTimer?
    val timers: List<CookTimer>
    fun isExpired(id: Int): Boolean
        fun nextTimer(): CookTimer?
    fun remainingTime(timerId: Int): String
    fun removeTimer(id: Int)
    fun restartTimer(id: Int)
    fun saveState()
    /**
     * Passing null as id creates a new timer; the id actually used is returned.
     */
    fun setTimer(hours: Int, minutes: Int, name: String, id: Int?): Int
}
