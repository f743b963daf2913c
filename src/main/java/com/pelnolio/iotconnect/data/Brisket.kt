package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object Brisket : MeatCut {
    override val nameRes = R.string.brisket

    override var updatedNameText = ""

    /**
     * Only one doneness level: ideal 203, with 190 to 205 accepted.
     */
    override fun getMeatCutTemps() = listOf(
        MeatCutTemp(
            tempRangeStringRes = wellDoneRes,
            idealOutputTemp = 203,
            allowedTempRange = IntRange(190, 205),
        )
    )
}
