package com.pelnolio.iotconnect.utilities

import java.util.Optional

/**
 * Wraps any receiver, including null, so null becomes Optional.empty() instead of throwing from
 * Optional.of.
 */
fun <T> T.toOptional(): Optional<T & Any> =
        if (this != null) {
            Optional.of(this)
        } else {
            Optional.empty()
        }

/** The held value, or null when the optional is empty. */
fun <T : Any> Optional<T>.valueOrNull(): T? = orElse(null)
