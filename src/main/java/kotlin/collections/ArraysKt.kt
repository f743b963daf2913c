@file:JvmName("ArraysKt")

package kotlin.collections

import kotlin.jvm.functions.Function1

import kotlinx.coroutines.internal.s

// ======================== ArraysKt.kt ========================

/**
 * Copy a byte array range into another array.
 */
fun a(source: ByteArray, destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    // copyInto throws IndexOutOfBoundsException if the range lies outside source or the copied
    // part does not fit destination from destinationOffset.
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Copy char array subsection.
 */
fun b(source: CharArray, destination: CharArray, startIndex: Int, endIndex: Int) {
    // Copies to index 0, so destination needs at least endIndex - startIndex slots; for example
    // 3..7 fills 0..3.
    source.copyInto(destination, destinationOffset = 0, startIndex, endIndex)
}

/**
 * Copy an object array range into another array.
 */
fun c(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Copy a byte array range to the start of another array.
 */
fun d(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset = 0, startIndex, endIndex)
}

/**
 * Copy an object array range; each set bit of defaultsMask selects the default of the matching argument.
 */
fun e(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int) {
    // A masked offset or start falls back to 0 and a masked end to source.size, so mask 14 copies
    // all of source to index 0.
    source.copyInto(
        destination,
        if ((defaultsMask and 2) != 0) 0 else destinationOffset,
        if ((defaultsMask and 4) != 0) 0 else startIndex,
        if ((defaultsMask and 8) != 0) source.size else endIndex
    )
}

/**
 * Drop two elements from an array.
 */
fun f(array: Array<Any?>): List<Any?> {
    // Arrays shorter than two give an empty list rather than an error.
    return array.drop(2)
}

/**
 * Zero the first toIndex elements of an int array.
 */
fun g(array: IntArray, toIndex: Int) {
    // Only indices 0 until toIndex are zeroed; toIndex above array.size throws.
    array.fill(0, 0, toIndex)
}

/**
 * Fill an object array with a value.
 */
fun h(array: Array<Any?>, element: s) {
    array.fill(element)
}

/**
 * Join array elements with angle brackets.
 */
fun i(array: Array<Any?>, builder: StringBuilder, transform: Function1<Any?, CharSequence>?) {
    // A null transform appends each element through its string form; nothing is returned, the
    // builder gains "<...>".
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

/**
 * Join array elements to string; each set bit of defaultsMask selects the default of the matching argument,
 * otherwise the limit is 0 and the truncation text is null.
 */
fun j(array: Array<Any?>, separator: String?, prefix: String?, postfix: String?, transform: Function1<Any?, CharSequence>?, defaultsMask: Int): String {
    // Unmasked strings are asserted non-null with !!, so a null without its mask bit throws. Mask
    // bit 8 unset gives a limit of 0; a negative limit means no limit.
    return array.joinToString(
        if ((defaultsMask and 1) != 0) ", " else separator!!,
        if ((defaultsMask and 2) != 0) "" else prefix!!,
        if ((defaultsMask and 4) != 0) "" else postfix!!,
        if ((defaultsMask and 8) != 0) -1 else 0,
        if ((defaultsMask and 16) != 0) "..." else "null",
        if ((defaultsMask and 32) != 0) null else transform
    )
}
