/*
 * Checks the mapping between the server's grill id and the Bluetooth MAC, and the rounding of the
 * temperature helpers.
 */
package com.pelnolio.iotconnect.utilities

import org.junit.Assert.assertEquals
import org.junit.Test

class GrillAddressAndUnitTest {
    @Test
    fun serverIdAndBleMacNameTheSameGrill() {
        // The Bluetooth MAC is the server id plus 2 in its last byte (30 → 32), written upper case
        // with colons; lowercase input with colons is also accepted.
        assertEquals("24:0A:C4:5E:1B:32", "240AC45E1B30".serverMacToBleMac())
        assertEquals("24:0A:C4:5E:1B:32", serverMacToBleMac("24:0a:c4:5e:1b:30"))
        assertEquals("240AC45E1B30", "24:0A:C4:5E:1B:32".bleMacToServerId())
        // the offset carries across bytes both ways
        assertEquals("24:0A:C4:5E:1B:FF", "24:0A:C4:5E:1C:01".wifiMac())
        assertEquals("24:0A:C4:5E:1C:01", "240AC45E1BFF".serverMacToBleMac())
    }

    @Test
    fun temperaturesRoundToWholeDegrees() {
        assertEquals(100, 212.convertFahrenheitToCelsius())
        assertEquals(212, convertCelsiusToFahrenheit(100))
        // 350 °F is 176.7 °C, which rounds to 177.
        assertEquals(177, getTemperature(350, true))
        assertEquals(350, 350.getTemperature(false))
        assertEquals("74", celsiusString(165.toShort()))
    }
}
