/*
 * Serializable bundle of one esp firmware set and string-keyed stm firmware sets.
 */
package com.pelnolio

import kotlinx.serialization.Serializable

@Serializable
data class Firmwares(
    val esp: FirmwareSet,
    val stm: Map<String, FirmwareSet>
)
