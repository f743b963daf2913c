/*
 * Groups the four drawable resource ids the top bar uses for each type of device.
 */
package com.pelnolio.iotconnect.ui.common

interface TopBarIcons {
    val bleIcon: Int
    val wifiIcon: Int
    val noneIcon: Int
    val scanningDrawableRes: Int
}
