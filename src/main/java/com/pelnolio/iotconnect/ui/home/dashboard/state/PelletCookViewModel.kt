package com.pelnolio.iotconnect.ui.home.dashboard.state

import com.pelnolio.GrillModel
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.StringProvider

private fun GrillModel.dialRange(): IntRange {
    // The dial starts at the lowest special value: the fan value when fan mode exists, otherwise
    // low smoke.
    val min = if (hasFanMode) minTemp - 15 else minTemp - 10
    // With high mode the top of the dial is fixed at 455 whatever maxTemp is.
    val max: Short = if (hasHighMode) 455 else maxTemp
    return min.toInt()..max.toInt()
}

val GrillModel.fanValue: Int
    get() = minTemp - 15

/**
 * Adjacent ranges use `until`, so they do not overlap. With minTemp 160: fan 145..149, low smoke
 * 150..154, high smoke 155..159.
 */
val GrillModel.fanRange: IntRange
    get() = fanValue until lowSmokeValue

val GrillModel.lowSmokeValue: Int
    get() = minTemp - 10

val GrillModel.lowSmokeRange: IntRange
    get() = lowSmokeValue until highSmokeValue

val GrillModel.highSmokeValue: Int
    get() = minTemp - 5

val GrillModel.highSmokeRange: IntRange
    get() = highSmokeValue until minTemp

/**
 * Int.MAX_VALUE is never equal to 455, so specialValues treats the grill as having no high mode.
 */
val GrillModel.highValue: Int
    get() = if (hasHighMode) 455 else Int.MAX_VALUE

private fun GrillModel.specialValues(strProvider: StringProvider): List<Pair<IntRange, String>> {
    val lowRange = lowSmokeRange
    val highRange = highSmokeRange
    val lowLabel = strProvider.getString(R.string.low_smoke_abbreviation)
    val highLabel = strProvider.getString(R.string.high_smoke_abbreviation)
    val highModeLabel = strProvider.getString(R.string.label_high)
    val highValue = highValue
    // A five-value band ending at highValue, for example 451..455.
    val highValueRange = (highValue - 4)..highValue
    val fanLabel = strProvider.getString(R.string.label_fan)
    val fanSpeedRange = fanRange

    val highMode = highValue == 455
    val fanMode = hasFanMode
    return when {
        highMode -> when {
            fanMode -> listOf(
                fanSpeedRange to fanLabel, lowRange to lowLabel, highRange to highLabel, highValueRange to highModeLabel,
            )
            else -> listOf(lowRange to lowLabel, highRange to highLabel, highValueRange to highModeLabel,
            )
        }
        else -> when {
            fanMode -> listOf(fanSpeedRange to fanLabel, lowRange to lowLabel, highRange to highLabel,
            )
            else -> listOf(lowRange to lowLabel, highRange to highLabel)
        }
    }
}
