/*
 * Beef meat entry using the shared oneFourFiveCutTemp minimum and the beefCuts list.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object Beef : MeatInfo {

    override val iconResource = R.drawable.food_icon_beef

    override val nameResource = R.string.beef

    override val minRecommendedTempMeat = oneFourFiveCutTemp

    override fun cuts(): List<MeatCut> = beefCuts

}
