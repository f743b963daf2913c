/*
 * Brisket cut with one well-done target of 203, inside an inclusive range of 190 to 205. The list
 * is rebuilt on each read.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object Brisket : MeatCut {
    override val nameRes = R.string.brisket

    var updatedNameText = ""

    override val meatCutTemps get() = listOf(
        MeatCutTemp(
            nameResource = wellDoneRes,
            temp = 203,
            range = IntRange(190, 205),
        )
    )
}
