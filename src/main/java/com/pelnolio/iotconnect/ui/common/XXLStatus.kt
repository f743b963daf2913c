/*
 * Supplies the alternate drawable set, including its scanning animation, that TopBarFragment picks
 * for models where isXxl() is true.
 */
package com.pelnolio.iotconnect.ui.common

import com.pelnolio.iotconnect.R

object XXLStatus : TopBarIcons {
    override val bleIcon: Int = R.drawable.procon_xxl_ble
    override val wifiIcon: Int = R.drawable.procon_xxl_wifi
    override val noneIcon: Int = R.drawable.procon_xxl_none
    override val scanningDrawableRes: Int = R.drawable.xxl_connecting_animation
}
