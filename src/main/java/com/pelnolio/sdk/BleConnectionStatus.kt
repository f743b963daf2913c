package com.pelnolio.sdk

enum class BleConnectionStatus {
    DISCONNECTED,
    /**
     * Connection via BLE, but we aren't bonded
     */
    NEEDS_BOND,
    CONNECTED
}
