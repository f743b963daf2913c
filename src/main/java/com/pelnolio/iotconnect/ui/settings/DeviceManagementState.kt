package com.pelnolio.iotconnect.ui.settings

/**
 * What the device management screen shows: the user's grills in list order.
 */
data class DeviceManagementState(
    val devices: List<MyGrill> = listOf()
)
