/*
 * Reads the grill's wifi firmware version, retrying a failed read up to three more times, and
 * reports whether an update is needed.
 */
package com.pelnolio.iotconnect.utilities

import logging.Logger
import com.pelnolio.iotconnect.data.SemanticVersion
import com.pelnolio.sdk.IRemoteGrillV2
import io.reactivex.rxjava3.core.Single

fun IRemoteGrillV2.remoteRequiresUpdate(): Single<Boolean> {
    Logger.log()
    return wifiFirmware
            .read
            .retry(3L)
            .map {
                val v = SemanticVersion.fromVersionString(it)
                // An unparseable version counts as needing an update; for example, 0.0.62 gives
                // true, while 0.0.63 or 0.1.0 gives false.
                return@map v == null || (v.major == 0 && v.minor == 0 && v.patch <= 62)
            }
}
