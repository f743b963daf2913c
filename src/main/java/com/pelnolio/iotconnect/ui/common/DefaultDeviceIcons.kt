/*
 * Supplies the standard set of top-bar drawable resources for the BLE, Wi-Fi, no-connection and
 * scanning states of a device.
 */
package com.pelnolio.iotconnect.ui.common

import com.pelnolio.iotconnect.R

object DefaultDeviceIcons : TopBarIcons {
    override val bleIcon: Int = R.drawable.procon_ww24_ble
    override val wifiIcon: Int = R.drawable.procon_ww24_wifi
    override val noneIcon: Int = R.drawable.procon_ww24_none
    override val scanningDrawableRes: Int = R.drawable.ww24_connecting_animation
}
