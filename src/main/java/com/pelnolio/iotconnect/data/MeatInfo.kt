package com.pelnolio.iotconnect.data

/**
 * Interface representing a basic type of meat such as Beef, Pork, and Poultry
 */
interface MeatInfo {

    /**
     * The type of meat abstractly as a resource (pork, beef, lamb, etc)
     */
    val nameResource: Int

    /**
     * The drawable resource for the image of the meat
     */
    val iconResource: Int

    /**
     * All of the cuts of the meat in a list
     */
    fun cuts(): List<MeatCut>

    /**
     * Get the minimum recommended tempature for the given meat
     */
    val minRecommendedTempMeat: MeatCutTemp

    /**
     * Toggles if the minimum recommended temp is displayed
     */
    fun displayMinRecommendedTemp() : Boolean = false

}
