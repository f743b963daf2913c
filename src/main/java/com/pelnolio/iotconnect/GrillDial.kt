package com.pelnolio.iotconnect

/**
 * Inner fill is drawn at 35 inside the 50 outer ring, leaving a 15-wide border.
 */
internal const val innerRadius : Float = 35f

internal const val outerRadius : Float = 50f
