/*
 * Grill operating modes, each with its integer code. UNKNOWN is -1 and no constant uses 5.
 * fromGrillModeType converts an incoming GrillModeType into one of these modes.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.GrillModeType

enum class DeviceMode(val value: Int) {
    UNKNOWN(-1),
    STARTUP(0),
    STANDBY(1),
    RUNNING(2),
    FEED(3),
    SHUTDOWN(4),
    FAN_MODE(6),
    COOK_PROGRAM(7),
    RECORD(8),
    HIGH(9),
    DEBUG(10);

    companion object {
        /**
         * The when has no else branch, so it must list every GrillModeType value. UNKNOWN, STARTUP
         * and SHUTDOWN are never returned.
         */
        fun fromGrillModeType(grillModeType: GrillModeType): DeviceMode {
            return when (grillModeType) {
                GrillModeType.RUN -> RUNNING
                GrillModeType.STANDBY -> STANDBY
                GrillModeType.COOK_PROGRAM -> COOK_PROGRAM
                GrillModeType.FAN -> FAN_MODE
                GrillModeType.FEED -> FEED
                GrillModeType.RECORD -> RECORD
                GrillModeType.HIGH -> HIGH
                GrillModeType.DEBUG -> DEBUG
            }
        }
    }
}
