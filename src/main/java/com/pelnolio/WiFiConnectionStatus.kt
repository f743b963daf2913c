/*
 * Maps the single status byte reported for a WiFi connection to a named state.
 */
package com.pelnolio

import kotlinx.serialization.Serializable

@Serializable
enum class WiFiConnectionStatus(val value: Byte) {
    OFFLINE(0x00),
    ACCESS_POINT(0x01),
    WEBSOCKET(0x02),
    CREDENTIAL_FAIL(0x03)
    ;

    companion object {
        /**
         * Any byte not listed, such as 0x07, becomes OFFLINE rather than throwing.
         */
        fun parse(value: Byte): WiFiConnectionStatus = when (value) {
            OFFLINE.value -> OFFLINE
            ACCESS_POINT.value -> ACCESS_POINT
            WEBSOCKET.value -> WEBSOCKET
            CREDENTIAL_FAIL.value -> CREDENTIAL_FAIL
            else -> OFFLINE
        }
    }
}
