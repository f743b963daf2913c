package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R
import kotlin.ranges.IntRange

/**
 * Class defining a basic meat cut temp.
 *
 * Examples are
 * * medium, 145F, range 135 - 155
 * * well, 165F, range 155 - 175
 *
 * @property [nameResource] the string resource for the name of the MeatCutTemp
 * @property [temp] The target cooking temperature of the cut in Fahrenheit
 * @param range The range of acceptable temperatures within the cut (in Fahrenheit)
 */
data class MeatCutTemp (val nameResource : Int,  val temp : Int, val range : IntRange)
{
    /*
     * We have temperature units in our string resources
     */
    private val fahrenheitSymbol : Int = R.string.fahrenheit_symbol

    /**
     * The symbol for Celsius in string resources
     */
    private val celsiusSymbol : Int = R.string.celsius_symbol

    /**
     * The minimum recommended temperature (in Fahrenheit) for the MeatCutTemp
     */
    var minRecommendedTemp : Int = 145

}
