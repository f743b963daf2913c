/*
 * Lamb chop or steak cut whose only temp is the shared oneFourFiveCutTemp.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object LambChopSteak : MeatCut {

    override val nameRes = R.string.lamb_chop_steak
    var updatedNameText = ""

    override val meatCutTemps: List<MeatCutTemp> get() = listOf(
        oneFourFiveCutTemp
    )
}
