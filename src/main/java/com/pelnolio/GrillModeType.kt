/*
 * Lists the grill's operating modes, tagging each with a private ModeType category and a one-byte
 * wsId code.
 */
package com.pelnolio

enum class GrillModeType(private val type: ModeType, val wsId: Byte) {
    STANDBY(ModeType.FLAMELESS, 0x00),
    FAN(ModeType.FLAMELESS, 0x01),
    FEED(ModeType.FLAME, 0x02),
    RECORD(ModeType.FLAMELESS, 0x03),
    HIGH(ModeType.FLAME, 0x10),
    RUN(ModeType.FLAME, 0x11),
    COOK_PROGRAM(ModeType.FLAME, 0x12),
    /**
     * 0x7F is the largest value a Byte can hold.
     */
    DEBUG(ModeType.FLAME, 0x7F),
}
