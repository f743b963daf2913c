/*
 * Pork loin offers only the shared 145F medium temp (range 135-155), in a new list on each read.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R

object PorkLoin : MeatCut {
    override val nameRes: Int = R.string.pork_loin

    override val meatCutTemps: List<MeatCutTemp>
        get() {
            return listOf(oneFourFiveCutTemp)
        }

    private var updatedNameText = ""
}
