package com.pelnolio.iotconnect.ui.common

import com.pelnolio.GrillModel

/**
 * Matches the model id exactly, so any other id, including lowercase, is not XXL.
 */
internal fun GrillModel.isXxl(): Boolean = _id == "CXXL" || _id == "F3YW" || _id == "G4YW"
