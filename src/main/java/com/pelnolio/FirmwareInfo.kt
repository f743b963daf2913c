package com.pelnolio

import kotlinx.serialization.Serializable

/**
 * One firmware build the server offers: the file to install and its version numbers (major, minor, patch).
 */
@Serializable
data class FirmwareInfo(
    val file: String,
    val version: List<Int>,
)
