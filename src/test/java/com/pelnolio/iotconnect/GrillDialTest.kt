/*
 * Inflates the dial layout and drives grillDial through setProgressByInteger, checking centerText
 * each time. settingsPreferences is set first because the dial reads the scale from
 * ApplicationSettings.
 */
package com.pelnolio.iotconnect

import android.content.Context
import android.view.LayoutInflater
import com.pelnolio.iotconnect.databinding.DialBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dial shows its value rounded down to the increment, named settings by name, in the chosen scale. */
@RunWith(RobolectricTestRunner::class)
class GrillDialTest {
    @Test
    fun dialTextFollowsRangeIncrementSettingsAndScale() {
        val app = RuntimeEnvironment.getApplication()
        ApplicationSettings.settingsPreferences = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val dial = DialBinding.inflate(LayoutInflater.from(app)).grillDial
        dial.setProgressByInteger(303)
        // 303 is shown rounded down to the layout's increment, giving 300.
        assertEquals("300", dial.centerText)
        dial.setProgressByInteger(147)
        // A low value shows the FAN setting by name instead of a number.
        assertEquals("FAN", dial.centerText)
        dial.setProgressByInteger(900)
        // 900 lies past the range, so progress clamps to 1 and the top setting shows as HIGH.
        assertEquals(1f, dial.progress)
        assertEquals("HIGH", dial.centerText)
        dial.setTemperatureDial(true)
        ApplicationSettings.isCelsius = true
        dial.setProgressByInteger(300)
        // 300 °F becomes (300-32)*5/9 = 148.9, which rounds to 149.
        assertEquals("149", dial.centerText)
        // ApplicationSettings is shared, so Fahrenheit is restored for later tests.
        ApplicationSettings.isCelsius = false
    }
}
