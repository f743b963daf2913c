@file:JvmName("SequencesKt")

package kotlin.sequences

import java.io.IOException

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.`DeserializedMemberScope$OptimizedImplementation$computeDescriptors$1$1`

// ======================== SequencesKt.kt ========================

/**
 * Join sequence elements with dot separator.
 */
@Throws(IOException::class)
fun b(sequence: Sequence<Any?>): String {
    // Elements are turned into text by their string form, e.g. a, b, c gives "a.b.c".
    return sequence.joinToString(".")
}

/**
 * Generate a sequence by calling a function until it returns null.
 */
fun a(seedFunction: `DeserializedMemberScope$OptimizedImplementation$computeDescriptors$1$1`): Sequence<Any?> {
    // The sequence ends at the first null result and may be iterated only once.
    return generateSequence(seedFunction)
}

/**
 * Sequence plus a list.
 */
fun c(sequence: Sequence<Any?>, list: List<Any?>): Sequence<Any?> {
    // Lazy: the list is read only when iteration reaches its elements.
    return sequence.plus(list)
}
