@file:JvmName("MapsKt")

package kotlin.collections

import java.util.Comparator
import java.util.LinkedHashMap
import java.util.SortedMap

// ======================== MapsKt.kt ========================

/**
 * Convert a LinkedHashMap to a Map.
 */
fun a(map: LinkedHashMap<Any?, Any?>): Map<Any?, Any?> {
    // Returns a copy, so later changes to map do not affect it; entry order is kept.
    return map.toMap()
}

/**
 * Convert pairs list to a Map.
 */
fun b(list: List<Pair<Any?, Any?>>): Map<Any?, Any?> {
    // With duplicate keys the last pair wins.
    return list.toMap()
}

/**
 * Convert a map to a sorted map with comparator.
 */
fun c(map: LinkedHashMap<Any?, Any?>, comparator: Comparator<Any?>): SortedMap<Any?, Any?> {
    // Keys the comparator deems equal collapse to one entry, keeping the later value.
    return map.toSortedMap(comparator)
}
