package com.pelnolio.iotconnect.ui.settings

/**
 * One-off events of the device management screen, apart from the device list state.
 */
sealed class DevicesEvents {
    /**
     * Loading carries the new state. The object events carry no data, so one instance serves every
     * occurrence.
     */
    data class Loading(val isLoading: Boolean) : DevicesEvents()
    object SelectedDeviceUnavailable : DevicesEvents()
    object ErrorRemovingDevice : DevicesEvents()
}
