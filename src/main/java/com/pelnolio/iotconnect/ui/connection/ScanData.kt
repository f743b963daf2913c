/*
 * Pairs a grill scan result with when it was last seen, in epoch milliseconds.
 */
package com.pelnolio.iotconnect.ui.connection

import com.pelnolio.sdk.GrillScanResult

data class ScanData(
    val grillScanResult: GrillScanResult,
    val lastSeen: Long = System.currentTimeMillis(),
)
