/*
 * Describes one network: its SSID, whether it is secured, and capabilities.
 */
package com.pelnolio.iotconnect.service

data class WifiInfo(
    val ssid: String,
    val secure: Boolean,
    val capabilities: String = ""
)
