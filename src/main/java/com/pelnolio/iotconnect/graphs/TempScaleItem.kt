/*
 * Pairs a whole degree value with a float y value.
 */
package com.pelnolio.iotconnect.graphs

data class TempScaleItem(val degrees: Int, val yValue: Float)
