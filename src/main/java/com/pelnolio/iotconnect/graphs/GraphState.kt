package com.pelnolio.iotconnect.graphs

/**
 * What a graph shares with its scales; the timeline reads it but calls nothing on it, the
 * temperature scale reads the members below.
 */
interface GraphState {
    /** Eight density-independent pixels, in pixels. */
    val eightDp: Float
    /** Temperatures the graph spans, lowest to highest. */
    val graphRange: IntRange
    /** Temperature at the bottom of the scale. */
    val startingTemp: Int
}
