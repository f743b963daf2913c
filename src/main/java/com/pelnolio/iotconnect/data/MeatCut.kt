package com.pelnolio.iotconnect.data

/**
 * Interface defining a basic MeatCut
 */
interface MeatCut {
    /**
     * String resource id for the cut's display name.
     */
    val nameRes: Int
    val meatCutTemps: List<MeatCutTemp>
}
