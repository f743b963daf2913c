package com.pelnolio.iotconnect.ui.settings

import com.pelnolio.iotconnect.appstate.IotGrill

/**
 * A row of the device list: the grill and whether it is reachable over Bluetooth right now.
 */
data class MyGrill(
    val iotGrill: IotGrill,
    val isConnected: Boolean
)
