/*
 * Ground or sausage lamb cut whose only temp is the shared whenInDoubtTemp.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object LambGroundSausage : MeatCut {

    override val nameRes = R.string.ground_slash_sausage
    var updatedNameText = ""

    override val meatCutTemps: List<MeatCutTemp> get() = listOf(
        whenInDoubtTemp
    )
}
