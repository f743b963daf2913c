package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

/**
 * Each doneness entry has a target and a range of ten below to ten above it, e.g. 125 within
 * 115..135.
 */
object Steak : MeatCut {
    override val nameRes = R.string.steak
    private var updatedNameText = ""
    override val meatCutTemps
        get() = listOf(
            MeatCutTemp(rareRes, 125, 115..135),
            MeatCutTemp(mediumRareRes, 130, 120..140),
            MeatCutTemp(mediumRes, 135, 125..145),
            MeatCutTemp(mediumWellRes, 145, 135..155),
            MeatCutTemp(wellDoneRes, 155, 145..165)
        )
}
