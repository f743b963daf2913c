/*
 * Holds the settings flag, BLE id and manual-network flag as one value.
 */
package com.pelnolio.iotconnect.ui.connection

data class SetupWifiArgs(
    val isSettings: Boolean,
    val bleId: String,
    val manualNetwork: Boolean,
)
