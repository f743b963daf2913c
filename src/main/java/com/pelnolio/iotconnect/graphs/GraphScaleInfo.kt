/*
 * Maps a vertical screen position to a temperature by linear interpolation from max down to min,
 * with field-wise equality, hashing and a readable string.
 */
package com.pelnolio.iotconnect.graphs

import logging.Logger

/**
 * Represents the scale of a graph. Calling "tempValueForY(y)" will return the
 * max - the scaled difference given the y position on the screen.
 */
class GraphScaleInfo(
    val pixelsPerDegree:Float,
    val max:Float,
    private val min:Float,
    private val yDiff:Float
) {
    init{ Logger.c() }

    /**
     * Example: max 500, min 100, yDiff 400 and y 100 give 0.25, so 500 - 400*0.25 = 400; y 0
     * yields max and y equal to yDiff yields min.
     */
    fun tempValueForY(y:Float):Float {
        val percentage = y.div(yDiff)
        return max - ((max-min)*percentage)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GraphScaleInfo) return false
        // compareTo treats NaN as equal to NaN and 0f as unequal to -0f, which keeps equals
        // consistent with Float.hashCode.
        if (pixelsPerDegree.compareTo(other.pixelsPerDegree) != 0) return false
        if (max.compareTo(other.max) != 0) return false
        if (min.compareTo(other.min) != 0) return false
        if (yDiff.compareTo(other.yDiff) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = pixelsPerDegree.hashCode()
        result = 31 * result + max.hashCode()
        result = 31 * result + min.hashCode()
        result = 31 * result + yDiff.hashCode()
        return result
    }

    override fun toString(): String =
        "GraphScaleInfo(pixelsPerDegree=$pixelsPerDegree, max=$max, min=$min, yDiff=$yDiff)"
}
