package com.pelnolio.iotconnect.utilities

import com.pelnolio.iotconnect.GsonObject
import com.pelnolio.iotconnect.data.MinVersionData

/**
 * The lowest firmware the Wi-Fi module (ESP) and each grill model must run, set up once when the
 * app starts. The ESP entry is the first version past patch 62, the one remoteRequiresUpdate asks
 * for; no model has a minimum of its own yet.
 */
object RequiredUpdates {
    /**
     * Versions are major.minor.patch. "0.0.0" is the lowest version, so any firmware meets that
     * model's entry.
     */
    private const val MIN_VERSIONS = """{"min_vers":{"ESP":"0.0.63","CDLX":"0.0.0","CXXL":"0.0.0",
        "CPPG":"0.0.0","F0YW":"0.0.0","F1YW":"0.0.0","F3YW":"0.0.0","G0YW":"0.0.0","G1YW":"0.0.0",
        "G3YW":"0.0.0","G4YW":"0.0.0","CAPX":"0.0.0","DAPX":"0.0.0","DWST":"0.0.0","DWWP":"0.0.0"}}"""

    /**
     * Null until initialize runs, so readers must handle null rather than rely on startup order.
     */
    var minVersions: MinVersionData? = null
        private set

    /**
     * Each call parses again and replaces the value, so repeat calls are harmless.
     */
    fun initialize() {
        minVersions = GsonObject.gson.fromJson(MIN_VERSIONS, MinVersionData::class.java)
    }
}
