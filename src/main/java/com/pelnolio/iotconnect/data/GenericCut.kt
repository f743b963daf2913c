/*
 * Adapts one name resource and one MeatCutTemp into a cut whose meatCutTemps is that single-item
 * list.
 */
package com.pelnolio.iotconnect.data

import androidx.annotation.StringRes

data class GenericCut(
    @StringRes override val nameRes: Int,
    private val meatCutTemp: MeatCutTemp
) :
    MeatCut {

    var updatedNameText = ""

    override val meatCutTemps: List<MeatCutTemp> get() = listOf(meatCutTemp)
}
