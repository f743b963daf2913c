/*
 * Pork shoulder offers one well-done temp of 203F, accepting 190-205F; each read of meatCutTemps
 * builds a new MeatCutTemp.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R
import kotlin.ranges.IntRange

object PorkShoulder : MeatCut {
    override val nameRes: Int = R.string.pork_shoulder

    override val meatCutTemps: List<MeatCutTemp>
        get() {
            return listOf(MeatCutTemp(wellDoneRes, 203, 190..205))
        }

    private var updatedNameText = ""
}
