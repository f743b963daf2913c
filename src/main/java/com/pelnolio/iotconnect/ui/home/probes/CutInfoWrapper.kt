/*
 * Immutable pair of a nameResource id and a temperature, compared by value.
 */
package com.pelnolio.iotconnect.ui.home.probes

data class CutInfoWrapper(val nameResource: Int, val temp: Int)
