/*
 * Pairs a timeline timestamp with the x coordinate selected for it.
 */
package com.pelnolio.iotconnect.graphs

data class TimeXCoordinatePair(val time: Long, val x: Float)
