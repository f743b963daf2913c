/*
 * Models a JSON message received from the grill over BLE and decoded with kotlinx.serialization.
 * Every top-level field is nullable with a null default, so a message carrying only one section
 * (state, OTA status, Wi-Fi scan, certificate) still decodes and leaves the rest null. The nested
 * types mirror the JSON objects, and SerialName maps keys that differ from the property names.
 */
package com.pelnolio.sdk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GrillBleResponse(
    private val characteristic: Characteristic? = null,
    val state: State? = null,
    @SerialName("esp_ota") private val espOta: Esp? = null,
    @SerialName("wifi-status") val wifiStatus: String? = null,
    @SerialName("WIFI-SCAN") val wifiScan: WifiAccess? = null,
    @SerialName("CERTIFICATE") private val certificate: CertResponse? = null,
    val ssid: String? = null,
    val k: Int? = null,
){
    @Serializable
    data class WifiAccess(
        @SerialName("COUNT") val count: Int? = null,
        @SerialName("SSID") val ssid: String? = null,
        @SerialName("RSSI") val rssi: Int? = null,
        @SerialName("AUTH") private val auth: Int? = null,
    )

    // Top-level characteristic, or the one nested in the state if absent
    val c get() = characteristic ?: state?.characteristic

    /**
     * Holds the characteristic that c falls back to when no top-level characteristic was sent.
     */
    @Serializable
    data class State(
        val characteristic: Characteristic? = null
    )

    @Serializable
    data class Esp(private val status: String)

    @Serializable
    data class Characteristic(
        private val setting: Setting? = null,
        val mac: String? = null,
        private val model: Int? = null,
        val firmware: Firmware? = null
    )

    /**
     * These fields have no defaults, so a firmware object missing esp, stm or build fails to
     * decode.
     */
    @Serializable
    data class Firmware(
        val esp: String,
        private val stm: String,
        private val build: Int
    ) {
        /**
         * A build of 36 gives false, and 37 or any later build gives true.
         */
        val usesNewMessages: Boolean
            get() = this.build >= 37
    }

    @Serializable
    data class CertResponse(
        @SerialName("line_num") private val lineNum: Int,
        private val status: String,
        private val complete: String,
    )

    @Serializable
    data class Setting(
        @SerialName("temp_min") private val tempMin: Int,
        @SerialName("temp_max") private val tempMax: Int
    )
}
