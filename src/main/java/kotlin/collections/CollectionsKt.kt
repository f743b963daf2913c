// collectionSizeOrDefault is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("CollectionsKt")

package kotlin.collections

import com.pelnolio.iotconnect.data.MeatInfo

import io.realm.h0_2

import java.util.AbstractCollection
import java.util.AbstractList
import java.util.ArrayList
import java.util.Comparator
import java.util.HashSet

import kotlin.jvm.functions.Function1

import okio.ByteString

import util.ElementList

// ======================== CollectionsKt.kt ========================

/**
 * Convert collection to an int array.
 */
fun A(list: ArrayList<Int>): IntArray {
    return list.toIntArray()
}

/**
 * Copy a set to a mutable set.
 */
fun B(set: Set<Any?>): Set<Any?> {
    return set.toMutableSet()
}

/**
 * Union of two sets.
 */
fun C(set: Set<Any?>, other: Set<Any?>): Set<Any?> {
    return set.union(other)
}

/**
 * Add iterable elements to an abstract collection.
 */
fun a(collection: AbstractCollection<Any?>, elements: Iterable<Any?>) {
    collection.addAll(elements)
}

/**
 * Add array elements to a list.
 */
fun b(list: AbstractList<Any?>, elements: Array<Any?>) {
    list.addAll(elements)
}

/**
 * Reversed view of a list.
 */
fun c(list: ArrayList<Any?>): List<Any?> {
    // A view, not a copy: later changes to list show through it.
    return list.asReversed()
}

/**
 * Binary search in a list.
 */
fun d(list: h0_2, comparison: Function1<Any?, Int>): Int {
    // Result is the found index, or -(insertion point) - 1; the list must already be ordered
    // consistently with comparison.
    return list.binarySearch(comparison = comparison)
}

/**
 * Binary search in a ByteString list.
 */
fun e(list: List<ByteString>, key: ByteString): Int {
    // Needs list sorted by ByteString's natural order; a miss gives a negative insertion code.
    return list.binarySearch(key)
}

/**
 * Collection size or default.
 */
fun f(iterable: Iterable<Any?>): Int {
    // Gives the size when iterable is a Collection, else 10 as a capacity guess.
    return iterable.collectionSizeOrDefault(10)
}

/**
 * Drop first element from list.
 */
fun g(list: List<Any?>): List<Any?> {
    // An empty list gives an empty result rather than an error.
    return list.drop(1)
}

/**
 * Drop last element from list.
 */
fun h(list: List<Any?>): List<Any?> {
    return list.dropLast(1)
}

/**
 * Find index of a MeatInfo in a list.
 */
fun i(list: List<Any?>, info: MeatInfo): Int {
    return list.indexOf(info)
}

/**
 * Intersection of collections.
 */
fun j(collection: Collection<Any?>, other: Collection<Any?>): Set<Any?> {
    // The result keeps the iteration order of collection and holds each element once.
    return collection.intersect(other)
}

/**
 * Join collection elements with transform lambda; each set bit of defaultsMask selects the default
 * of the matching argument, otherwise the limit is 0 and the truncation text is null.
 */
fun k(iterable: Iterable<Any?>, appendable: Appendable, separator: String?, prefix: String?, postfix: String?, transform: Function1<Any?, CharSequence>?, defaultsMask: Int): Appendable {
    // Separator, prefix and postfix are asserted non-null unless their mask bit is set. Without
    // bit 16 the limit is 0; without bit 64 transform is passed as given.
    return iterable.joinTo(
        appendable,
        if ((defaultsMask and 2) != 0) ", " else separator!!,
        if ((defaultsMask and 4) != 0) "" else prefix!!,
        if ((defaultsMask and 8) != 0) "" else postfix!!,
        if ((defaultsMask and 16) != 0) -1 else 0,
        if ((defaultsMask and 32) != 0) "..." else "null",
        if ((defaultsMask and 64) != 0) null else transform
    )
}

/**
 * Join collection elements to string with transform; each set bit of defaultsMask selects the default
 * of the matching argument, otherwise the limit is 0 and the truncation text is null.
 */
fun l(iterable: Iterable<Any?>, separator: String?, prefix: String?, postfix: String?, transform: Function1<Any?, CharSequence>?, defaultsMask: Int): String {
    // Same mask rules as the appendable version, shifted down one bit because there is no
    // appendable argument.
    return iterable.joinToString(
        if ((defaultsMask and 1) != 0) ", " else separator!!,
        if ((defaultsMask and 2) != 0) "" else prefix!!,
        if ((defaultsMask and 4) != 0) "" else postfix!!,
        if ((defaultsMask and 8) != 0) -1 else 0,
        if ((defaultsMask and 16) != 0) "..." else "null",
        if ((defaultsMask and 32) != 0) null else transform
    )
}

/**
 * Find max comparable in a list, or null if it is empty.
 */
fun <T : Comparable<T>> m(list: List<T>): T? {
    return list.maxOrNull()
}

/**
 * Find min comparable in a list, or null if it is empty.
 */
fun <T : Comparable<T>> n(list: ArrayList<T>): T? {
    return list.minOrNull()
}

/**
 * Copy of the list without the first "value" element.
 */
fun o(list: List<Any?>): List<Any?> {
    // Only the first element equal to the string "value" is removed; other copies stay.
    return list.minus("value")
}

/**
 * Remove elements matching a predicate from iterable.
 */
fun p(iterable: MutableIterable<Any?>, predicate: Function1<Any?, Boolean>) {
    iterable.removeAll(predicate)
}

/**
 * Remove elements matching predicate from list.
 */
fun q(list: MutableList<Any?>, predicate: Function1<Any?, Boolean>) {
    list.removeAll(predicate)
}

/**
 * Remove first element of a list.
 */
fun r(list: ArrayList<Any?>): Any? {
    // Throws NoSuchElementException on an empty list.
    return list.removeFirst()
}

/**
 * Remove last element of a list.
 */
fun s(list: ArrayList<Any?>) {
    // Throws NoSuchElementException on an empty list; the removed element is discarded.
    list.removeLast()
}

/**
 * Retain matching elements in list.
 */
fun t(list: ElementList, predicate: Function1<Any?, Boolean>) {
    list.retainAll(predicate)
}

/**
 * Reversed copy of list.
 */
fun u(list: List<Any?>): List<Any?> {
    return list.reversed()
}

/**
 * Sort a list in-place with a comparator.
 */
fun v(list: ArrayList<Any?>, comparator: Comparator<Any?>) {
    list.sortWith(comparator)
}

/**
 * Sorted copy of list.
 */
fun <T : Comparable<T>> w(list: List<T>): List<T> {
    return list.sorted()
}

/**
 * Take first N elements.
 */
fun x(list: List<Any?>, count: Int): List<Any?> {
    // A count above the size returns all elements; a negative count throws
    // IllegalArgumentException.
    return list.take(count)
}

/**
 * BooleanArray from list.
 */
fun y(list: List<Boolean>): BooleanArray {
    return list.toBooleanArray()
}

/**
 * HashSet from list.
 */
fun z(list: List<Any?>): HashSet<Any?> {
    return list.toHashSet()
}
