package com.pelnolio

import com.lightningkite.lightningdb.HasId
import kotlinx.serialization.Serializable

@Serializable
data class GrillModel(
    override val _id: String,
    val minTemp: Short,
    val maxTemp: Short,
    val maxSmokeTemp: Short,
    val probeCount: Byte,
): HasId<String> {
    // Capabilities derived from the model id; serialized, but not part of equality
    val hasFanMode: Boolean = _id !in listOf("CDLX", "CPPG", "CXXL", "F0YW", "F1YW", "F3YW", "G0YW")
    /**
     * Only the DAPX id gets gas mode; every other id, including unknown ones, gets false.
     */
    val hasGasMode: Boolean = _id == "DAPX"
    /**
     * Ids not in this list, including new ones, default to having high mode.
     */
    val hasHighMode: Boolean = _id !in listOf("CXXL", "DAPX", "DXXL", "F3YW", "G4YW")
}
