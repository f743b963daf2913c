/*
 * Serializable pairing of a single byte with a string value.
 */
package com.pelnolio

import kotlinx.serialization.Serializable

@Serializable data class ProbeNameChange (
    val first: Byte,
    val second: String,
)
