/*
 * Classifies a grill's cooking style from its mode type, and in standby or feed mode also from its
 * model.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import com.pelnolio.GrillModeType
import com.pelnolio.GrillModel

enum class CookType {
    PELLET,
    GAS,
    FAN;

    companion object {
        fun determineCookType(modeType: GrillModeType, model: GrillModel): CookType {
            return when (modeType) {
                GrillModeType.STANDBY, GrillModeType.FEED -> determineCookTypeStandby(model)
                GrillModeType.RECORD -> GAS
                GrillModeType.FAN -> FAN
                else -> PELLET
            }
        }

        /**
         * For example, STANDBY with model _id "DAPX" gives GAS, and any other id gives PELLET.
         */
        private fun determineCookTypeStandby(model: GrillModel): CookType {
            return if (model._id == "DAPX") GAS else PELLET
        }
    }
}
