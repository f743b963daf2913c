package com.pelnolio.iotconnect.appstate

/**
 * One device found by a kitchen scan, wrapping the scan's own result of type [T].
 */
class OutdoorScanResult<T>(val scanResult: T)
