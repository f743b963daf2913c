/*
 * Checks how SemanticVersion parses strings and orders values, and that the meat cut tables keep
 * every target temperature inside its range.
 */
package com.pelnolio.iotconnect.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DataRulesTest {
    @Test
    fun semanticVersionsParseAndOrderByMajorMinorPatch() {
        // The parser skips a leading prefix, a trailing suffix and underscore separators.
        assertEquals(SemanticVersion(1, 2, 3), SemanticVersion.fromVersionString("v 1.2.3"))
        assertEquals(SemanticVersion(4, 0, 62), SemanticVersion.fromVersionString("4.0.62b"))
        assertEquals(SemanticVersion(1, 2, 3), SemanticVersion.fromVersionString("1_2_3"))
        // Fewer than three numbers, or an empty string, gives null instead of throwing.
        assertNull(SemanticVersion.fromVersionString("12"))
        assertNull(SemanticVersion.fromVersionString(""))
        // Ordering is numeric field by field, so 1.10.0 sorts after 1.2.9, unlike string order.
        val sorted = listOf(SemanticVersion(1, 10, 0), SemanticVersion(1, 2, 9), SemanticVersion(0, 9, 99)).sorted()
        assertEquals(listOf(SemanticVersion(0, 9, 99), SemanticVersion(1, 2, 9), SemanticVersion(1, 10, 0)), sorted)
    }

    @Test
    fun everyCutAimsInsideItsAcceptedRange() {
        val cuts = listOf(Beef, Pork, Lamb, Chicken, Fish).flatMap { it.cuts() }
        assertTrue(cuts.isNotEmpty())
        // The assertion message names the temperature and range of any cut that breaks the rule.
        cuts.flatMap { it.meatCutTemps }.forEach { assertTrue("${it.temp} in ${it.range}", it.temp in it.range) }
        assertEquals(165, whenInDoubtTemp.minRecommendedTemp)
        assertEquals(145, oneFourFiveCutTemp.minRecommendedTemp)
        // the shown name is not part of a cut's identity
        val a = GenericCut(1, whenInDoubtTemp)
        // updatedNameText is left out of equality.
        val b = GenericCut(1, whenInDoubtTemp).apply { updatedNameText = "Thighs" }
        assertEquals(a, b)
    }
}
