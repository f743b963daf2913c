package com.pelnolio.iotconnect.utilities

import kotlin.math.roundToInt

/**
 * Whole degrees Celsius, rounded to the nearest, for [tempFahr] degrees Fahrenheit.
 */
fun convertFahrenheitToCelsius(tempFahr: Int): Int = ((tempFahr - 32) * 5 / 9f).roundToInt()

/**
 * The Short widens to Int. For example, 225°F gives 193 × 5 / 9 = 107.2, which rounds to 107.
 */
fun convertFahrenheitToCelsius(tempFahr: Short): Int = convertFahrenheitToCelsius(tempFahr.toInt())

/**
 * The JVM name avoids a clash with convertFahrenheitToCelsius(Int), since an Int extension
 * compiles to the same signature.
 */
@JvmName("fahrenheitToCelsius")
fun Int.convertFahrenheitToCelsius(): Int = convertFahrenheitToCelsius(this)

/**
 * Whole degrees Fahrenheit, rounded to the nearest, for [tempCels] degrees Celsius.
 */
fun convertCelsiusToFahrenheit(tempCels: Int): Int = (tempCels * 9 / 5f + 32).roundToInt()

/**
 * Same clash avoided. For example, 107°C gives 107 × 9 / 5 + 32 = 224.6, which rounds to 225, so
 * 225°F round-trips.
 */
@JvmName("celsiusToFahrenheit")
fun Int.convertCelsiusToFahrenheit(): Int = convertCelsiusToFahrenheit(this)

/** A Fahrenheit reading written as whole degrees Celsius. */
fun celsiusString(tempFahr: Int): String = convertFahrenheitToCelsius(tempFahr).toString()

/**
 * The Short widens to Int before the conversion.
 */
fun celsiusString(tempFahr: Short): String = celsiusString(tempFahr.toInt())

/** A Fahrenheit reading in the unit shown: Celsius when [isCelsius], else as it is. */
fun getTemperature(tempFahr: Int, isCelsius: Boolean): Int =
    if (isCelsius) convertFahrenheitToCelsius(tempFahr) else tempFahr

/**
 * Same JVM signature clash with getTemperature(Int, Boolean) avoided.
 */
@JvmName("temperatureIn")
fun Int.getTemperature(isCelsius: Boolean): Int = getTemperature(this, isCelsius)
