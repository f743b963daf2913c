/*
 * Pork's MeatInfo: cuts come from porkCuts; the minimum recommended temp is the shared 145F
 * oneFourFiveCutTemp.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object Pork : MeatInfo {
    override val iconResource: Int = R.drawable.food_icon_pork

    override val nameResource: Int = R.string.pork

    override val minRecommendedTempMeat: MeatCutTemp = oneFourFiveCutTemp


    override fun cuts(): List<MeatCut> = porkCuts
}
