/*
 * Combines Wi-Fi, BLE and server reachability into one immutable snapshot, counting as connected
 * when Wi-Fi has a websocket link while the server is available, or when BLE is connected.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.sdk.BleConnectionStatus

data class AppConnectionState(
    val wifiStatus: WiFiConnectionStatus,
    val bleStatus: BleConnectionStatus,
    val isServerAvailable: Boolean
) {
    val isConnected: Boolean
        get() = (wifiStatus == WiFiConnectionStatus.WEBSOCKET && isServerAvailable) ||
                bleStatus == BleConnectionStatus.CONNECTED

    companion object {
        /**
         * Server availability is read once from the activity's internet capability value when the
         * companion is initialized.
         */
        val defaultState = AppConnectionState(
            WiFiConnectionStatus.OFFLINE,
            BleConnectionStatus.DISCONNECTED,
            PelnoLioConnectActivity.networkCapabilityInternet.value
        )
    }
}
