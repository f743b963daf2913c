/*
 * Lists the graph time steps in seconds and, for each one, the axis label format and label
 * spacing.
 */
package com.pelnolio.iotconnect.graphs.data

import java.text.SimpleDateFormat
import java.util.Locale

enum class GraphTimeIncrements(val seconds: Int) {
    THIRTY_SECONDS(30),
    ONE_MINUTE(60),
    TWO_MINUTES(120),
    FIVE_MINUTES(300),
    TEN_MINUTES(600),
    TWENTY_MINUTES(1200);

    /**
     * Each constant builds its own formatters with the device's default locale.
     */
    private val fifteenMinuteFormat = SimpleDateFormat("h:mma", Locale.getDefault())
    private val hourFormat = SimpleDateFormat("ha", Locale.getDefault())

    val timelineDisplayFormat : SimpleDateFormat
    get() = when(this) {
        THIRTY_SECONDS,
        ONE_MINUTE,
        TWO_MINUTES -> fifteenMinuteFormat
        FIVE_MINUTES,
        TEN_MINUTES,
        TWENTY_MINUTES -> hourFormat
    }

    /**
     * Label spacing is 15 for steps up to two minutes, 60 up to ten minutes and 120 for twenty.
     */
    val timelineDisplayIncrements : Long
    get() = when(this) {
        THIRTY_SECONDS,
        ONE_MINUTE,
        TWO_MINUTES -> 15L
        FIVE_MINUTES,
        TEN_MINUTES -> 60L
        TWENTY_MINUTES -> 120L
    }

    /**
     * Integer division, so THIRTY_SECONDS gives 0 minutes.
     */
    val minutes = seconds/60
}
