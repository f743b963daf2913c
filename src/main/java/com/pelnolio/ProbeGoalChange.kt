/*
 * A serializable value holding one byte and one short.
 */
package com.pelnolio

import kotlinx.serialization.Serializable

@Serializable
data class ProbeGoalChange(
    val first: Byte,
    val second: Short
)
