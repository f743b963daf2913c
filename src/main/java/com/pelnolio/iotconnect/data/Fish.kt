/*
 * Fish meat info whose one generic cut reuses its own name and oneFourFiveCutTemp.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object Fish : MeatInfo {
    override val iconResource = R.drawable.food_icon_fish
    override val nameResource = R.string.fish
    override val minRecommendedTempMeat = oneFourFiveCutTemp

    override fun displayMinRecommendedTemp() = true

    override fun cuts(): List<MeatCut> = listOf(
        GenericCut(nameResource, minRecommendedTempMeat)
    )
}
