/*
 * Serializable record of a scanned network: name, signal byte, and security flag defaulting to
 * true.
 */
package com.pelnolio

import kotlinx.serialization.Serializable

@Serializable
@Suppress("OPT_IN_IS_NOT_ENABLED")
data class WifiScanResult(
    val name: String,
    val rssi: Byte,
    val secured: Boolean = true
)
