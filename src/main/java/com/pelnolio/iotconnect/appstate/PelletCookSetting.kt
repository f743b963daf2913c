/*
 * Maps a GrillMode and a transition flag to one setting. The flag turns STANDBY into STARTUP and
 * RUN into SHUTDOWN. A steady RUN gives LOW_SMOKE at goal 160 with smoke 2 and HIGH_SMOKE at 220
 * with smoke 3. Goal 160 with smoke 3 gives CUSTOM, as does any unlisted mode.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType

enum class PelletCookSetting {
    STANDBY,
    STARTUP,
    SHUTDOWN,
    FEED,
    HIGH,
    LOW_SMOKE,
    HIGH_SMOKE,
    CUSTOM;

    companion object {
        fun getCookSetting(mode: GrillMode, isTransitioning: Boolean) = when (mode.mode) {
            GrillModeType.HIGH -> HIGH
            GrillModeType.STANDBY -> if (isTransitioning) STARTUP else STANDBY
            GrillModeType.FEED -> FEED
            GrillModeType.RUN -> {
                if (isTransitioning) SHUTDOWN
                else {
                    when {
                        (mode.goal == 160.toShort() && mode.smokeLevel == 2.toByte()) -> LOW_SMOKE
                        (mode.goal == 220.toShort() && mode.smokeLevel == 3.toByte()) -> HIGH_SMOKE
                        else -> CUSTOM
                    }
                }
            }
            else -> CUSTOM
        }
    }
}
