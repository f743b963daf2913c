// Stand-in for com.polidea.rxandroidble3.scan (RxAndroidBle, not served by any registry): one heard
// advertisement.
package com.polidea.rxandroidble3.scan

import com.polidea.rxandroidble3.RxBleDevice
import java.util.UUID

/**
 * The library keeps service data in scanRecord, not on the result.
 */
class ScanResult(val bleDevice: RxBleDevice, val rssi: Int, val serviceData: Map<UUID, ByteArray>)
