/*
 * Pairs a grill scan result with when it was last seen.
 */
package com.pelnolio.iotconnect.ui.settings

import com.pelnolio.sdk.GrillScanResult

data class DeviceScanResult(
    val scanResult: GrillScanResult,
    val lastSeen: Long = System.currentTimeMillis()
)
