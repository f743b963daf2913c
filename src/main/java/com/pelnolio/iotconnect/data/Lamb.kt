/*
 * Lamb meat info using oneFourFiveCutTemp as its minimum and the shared lambCuts list.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object Lamb : MeatInfo {
    override val iconResource = R.drawable.food_icon_lamb
    override val nameResource = R.string.lamb
    override val minRecommendedTempMeat = oneFourFiveCutTemp

    override fun cuts(): List<MeatCut> = lambCuts
}
