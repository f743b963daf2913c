@file:JvmName("RangesKt")

package kotlin.ranges

// ======================== RangesKt.kt ========================

/**
 * Coerce an int into the range 0..maximum.
 */
fun a(value: Int, maximum: Int): Int {
    // Throws IllegalArgumentException when maximum is below 0.
    return value.coerceIn(0, maximum)
}

/**
 * Coerce a long into the range of plus or minus (2^62 - 1).
 */
fun b(value: Long): Long {
    // Bounds are (2^62 - 1) on each side, so doubling the result cannot overflow a Long.
    return value.coerceIn(-4611686018427387903L, 4611686018427387903L)
}

/**
 * Get the first element of an IntRange.
 */
fun c(range: IntRange): Int {
    // Throws NoSuchElementException when the range is empty, e.g. 5..4.
    return range.first()
}

/**
 * Get the last element of an IntRange.
 */
fun d(range: IntRange): Int {
    return range.last()
}

/**
 * Create an IntProgression from a range with step.
 */
fun e(range: IntRange, step: Int): IntProgression {
    // step must be positive or IllegalArgumentException is thrown.
    return range.step(step)
}
