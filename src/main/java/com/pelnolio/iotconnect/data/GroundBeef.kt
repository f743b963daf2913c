/*
 * Ground cut with one temp built from wellDoneRes, 165 and 155..175, with minRecommendedTemp also
 * 165.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object GroundBeef : MeatCut {

    override val nameRes = R.string.ground
    var updatedNameText = ""

    override val meatCutTemps: List<MeatCutTemp> get() = listOf(MeatCutTemp(
        wellDoneRes,
        165,
        155..175).apply { minRecommendedTemp = 165 })
}
