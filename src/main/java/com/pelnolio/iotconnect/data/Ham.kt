/*
 * Ham cut; each read of meatCutTemps builds a new MeatCutTemp from wellDoneRes, 165 and 155..175.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object Ham : MeatCut {

    override val nameRes = R.string.ham
    var updatedNameText = ""

    override val meatCutTemps: List<MeatCutTemp> get() = listOf(MeatCutTemp(
        wellDoneRes,
        165,
        155..175
    ).apply { minRecommendedTemp = 165 })
}
