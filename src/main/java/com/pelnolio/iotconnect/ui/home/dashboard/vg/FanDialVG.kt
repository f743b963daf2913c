package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.utilities.convertFahrenheitToCelsius

fun getChamberString(chamberTemp:  Int, nullTempString: String) : String {
    // Readings below 32 are treated as no reading and shown as the fallback string, so 20 shows
    // the fallback while 212 shows "212", or "100" when Celsius is on.
    return if(chamberTemp >= 32) (if (ApplicationSettings.isCelsius) chamberTemp.convertFahrenheitToCelsius() else chamberTemp).toString() else nullTempString
}
