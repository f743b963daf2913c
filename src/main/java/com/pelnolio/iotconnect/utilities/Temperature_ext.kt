package com.pelnolio.iotconnect.utilities

import kotlin.math.roundToInt

/**
 * Whole degrees Celsius, rounded to the nearest, for [tempFahr] degrees Fahrenheit.
 */
fun convertFahrenheitToCelsius(tempFahr: Int): Int = ((tempFahr - 32) * 5 / 9f).roundToInt()
