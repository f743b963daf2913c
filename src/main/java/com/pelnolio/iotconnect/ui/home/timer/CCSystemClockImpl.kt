/*
 * Real clock that reads System.currentTimeMillis on every property access.
 */
package com.pelnolio.iotconnect.ui.home.timer

class CCSystemClockImpl : CCSystemClock {
    override val currentTimeInMilliseconds: Long
        get() = System.currentTimeMillis()
}
