/*
 * Brat sausage cut with the single temperature whenInDoubtTemp, rebuilt on each read.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object BratSausage : MeatCut {
    override val nameRes = R.string.brat_sausage

    var updatedNameText = ""

    override val meatCutTemps get() = listOf(whenInDoubtTemp)
}
