package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

/**
 * As an object, updatedNameText is one value shared by the whole app.
 */
object Ham : MeatCut {

    override val nameRes = R.string.ham
    override var updatedNameText = ""

    override fun getMeatCutTemps(): List<MeatCutTemp> = listOf(MeatCutTemp(
        wellDoneRes,
        165,
        155..175
    ).apply { minRecommendedTemp = 165 })
}
