package com.pelnolio.iotconnect.graphs

/**
 * A touch position in view coordinates.
 */
data class TouchPoint(val x: Float, val y: Float)
