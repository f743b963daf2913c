/*
 * Abstracts the current wall-clock time in milliseconds for timer calculations.
 */
package com.pelnolio.iotconnect.ui.home.timer

interface CCSystemClock {
    val currentTimeInMilliseconds: Long
}
