/*
 * Checks that removeNonNumeric followed by formatPhoneNumber shapes a number as its digits grow;
 * the last two inputs hold eleven digits, and only the first ten appear.
 */
package com.pelnolio.iotconnect.ui.settings

import org.junit.Assert.assertEquals
import org.junit.Test

class PhoneNumberTest {
    @Test
    fun typedDigitsAreFormattedAsTheyGrowAndCappedAtTen() {
        val typed = listOf("", "5", "555", "5551", "555123", "5551234", "(555) 123-45678", "555-123-4567 ext 9")
        assertEquals(
            listOf("", "(5", "(555", "(555) 1", "(555) 123", "(555) 123-4", "(555) 123-4567", "(555) 123-4567"),
            typed.map { it.removeNonNumeric().formatPhoneNumber() }
        )
    }
}
