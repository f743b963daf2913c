package com.pelnolio.sdk

import com.lightningkite.rx.android.ble.BleScanResult

/**
 * Returned when scanning for a Grill.
 */
data class GrillScanResult(val webId: String?, val ble: BleScanResult) {
    /**
     * True when the scan found no web id in the advertisement.
     */
    val isOldGrill: Boolean get() = webId == null
}
