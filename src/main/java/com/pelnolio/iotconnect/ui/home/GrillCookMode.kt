/*
 * Maps a grill's reported mode and model to the cook mode used by the home screen, logging both
 * the incoming mode and the result.
 */
package com.pelnolio.iotconnect.ui.home

import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.GrillModel
import logging.Logger

enum class GrillCookMode {

  PELLET,
  FAN_MODE,
  GAS;

  companion object {
    fun getCookMode(mode: GrillMode, model: GrillModel): GrillCookMode {
      Logger.logger.c(mode.mode.toString())
      // Any mode not matched below falls back to pellet.
      val cookMode = when (mode.mode) {
        GrillModeType.STANDBY -> {
          // Standby counts as gas only for the model whose id is DAPX; every other model shows
          // pellet.
          if (model._id == "DAPX")
            GAS
          else
            PELLET
        }
        GrillModeType.FAN -> {
          FAN_MODE
        }
        GrillModeType.RECORD -> {
          GAS
        }
        else ->
          PELLET
      }
      Logger.logger.c(cookMode.toString())
      return cookMode
    }
  }
}
