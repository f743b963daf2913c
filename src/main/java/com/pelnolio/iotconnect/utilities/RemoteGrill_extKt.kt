package com.pelnolio.iotconnect.utilities

import logging.Logger
import com.pelnolio.iotconnect.data.SemanticVersion
import com.pelnolio.sdk.IRemoteGrillV2
import v8.u_2

/**
 * A version string that cannot be parsed counts as needing an update.
 */
fun IRemoteGrillV2.remoteRequiresUpdate(): u_2<Boolean> {
    Logger.log()
    return wifiFirmware
            .read
            .p(3L)
            .n {
                val v = SemanticVersion.fromVersionString(it)
                // Only 0.0.x with patch up to 62 counts, so 0.0.62 needs an update and 0.0.63 or
                // 0.1.0 does not.
                return@n v == null || (v.major == 0 && v.minor == 0 && v.patch <= 62)
            }
}
