/*
 * Holds a snapshot of the main grill: its mode, model, chamber reading, probe readings and whether
 * a mode change is under way, plus flags derived from the mode.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.GrillModel
import com.pelnolio.iotconnect.ui.home.dashboard.vg.CookType

data class PrimaryGrillState(val mode: GrillMode, val model: GrillModel, val chamber: Short, val isTransitioning: Boolean, val probeTemps: List<Short>) {
    val isRunning: Boolean
        get() = when (mode.mode) {
            // RECORD counts as running here but not in isRunningPelletCook, so a recording state
            // reads as running but not as a pellet cook.
            GrillModeType.RUN, GrillModeType.HIGH, GrillModeType.COOK_PROGRAM, GrillModeType.RECORD -> true
            else -> false
        }


    val isRunningPelletCook: Boolean
        get() = when (mode.mode) {
            GrillModeType.RUN, GrillModeType.HIGH, GrillModeType.COOK_PROGRAM -> true
            else -> false
        }

    /**
     * Computed once at construction, unlike the getters above; copy() runs it again.
     */
    val cookMode: CookType = CookType.determineCookType(mode.mode, model)

    companion object {
        // A standby state with goal 0, smoke level 1 and all readings zero. probeTemps holds four
        // entries while the model reports probeCount 2.
        val defaultState = PrimaryGrillState(
                mode = GrillMode(
                        mode = GrillModeType.STANDBY,
                        0,
                        smokeLevel = 1,
                        fanLevel = 0
                ),
                model = GrillModel(
                        _id = "G1YW",
                        minTemp = 160,
                        maxTemp = 450,
                        maxSmokeTemp = 350,
                        probeCount = 2
                ),
                chamber = 0,
                isTransitioning = false,
                probeTemps = listOf(0, 0, 0, 0)
        )
    }
}
