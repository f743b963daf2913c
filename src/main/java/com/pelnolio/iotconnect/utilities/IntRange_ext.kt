package com.pelnolio.iotconnect.utilities

/**
 * [value] held inside [range]: below it gives range.first, above it range.last.
 */
fun clamp(range: IntRange, value: Int): Int = value.coerceIn(range)

/**
 * Where [value] lies in [range] as a fraction, 0 at range.first and 1 at range.last.
 */
fun percentOf(range: IntRange, value: Int): Float =
    (value - range.first).toFloat() / (range.last - range.first).toFloat()
