/*
 * Poultry entry whose only cut is a GenericCut named after the entry, with whenInDoubtTemp as its
 * temperature. It asks for the minimum recommended temperature to be displayed.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object Chicken : MeatInfo {

    override val iconResource = R.drawable.food_icon_chicken

    override val nameResource = R.string.poultry

    override fun cuts(): List<MeatCut> {
        return listOf(GenericCut(nameResource, minRecommendedTempMeat))
    }

    override val minRecommendedTempMeat = whenInDoubtTemp

    override fun displayMinRecommendedTemp() = true
}
