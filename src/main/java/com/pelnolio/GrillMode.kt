package com.pelnolio

import kotlinx.serialization.Serializable

/**
 * Model of the available states of the grill.
 */
@Serializable
data class GrillMode(
        val mode: GrillModeType,
        val temperature: Short? = null,
        val smokeLevel: Byte? = null,
        val fanLevel: Byte? = null
) {
    /* Target temperature; HIGH without a temperature aims at 500. */
    val goal: Short? = if (temperature == null && mode == GrillModeType.HIGH) {
        // HIGH given no temperature still reports 500 here; an explicit temperature on HIGH wins
        // over this default.
        500
    } else temperature

    /**
     * Instance of the standard modes of the grill, always available.
     */
    companion object {
        /**
         * Shared presets carry only the mode, so their goal is null except for high, whose goal is
         * 500.
         */
        val standby = GrillMode(GrillModeType.STANDBY)
        val high = GrillMode(GrillModeType.HIGH)

        /**
         * RUN presets pair a temperature with a smoke level; fanLevel stays null.
         */
        private val lowSmoke = GrillMode(GrillModeType.RUN,
                temperature = 160,
                smokeLevel = 2
        )

        private val highSmoke = GrillMode(GrillModeType.RUN,
                temperature = 220,
                smokeLevel = 3
        )

        /**
         * Private presets are reachable only inside GrillMode.
         */
        private val feed = GrillMode(GrillModeType.FEED)
        private val record = GrillMode(GrillModeType.RECORD)

        private val cookProgram = GrillMode(GrillModeType.COOK_PROGRAM)

        private val debug = GrillMode(GrillModeType.DEBUG)
    }
}
