/*
 * Serializable record pairing string-keyed firmware entries with a list of available entries.
 */
package com.pelnolio

import kotlinx.serialization.Serializable

@Serializable
data class FirmwareSet(
    val latest: Map<String, FirmwareInfo>,
    val available: List<FirmwareInfo>,
)
