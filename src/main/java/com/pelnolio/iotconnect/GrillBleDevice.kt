/*
 * Keeps one CCBleDevice per id and calls CCBleDevice.initDevice only on the first request for that
 * id.
 */
package com.pelnolio.iotconnect

object GrillBleDevice {
    private val bleDeviceCache = mutableMapOf<String, CCBleDevice>()
    fun ccBleDevice(id: String): CCBleDevice =
            bleDeviceCache.getOrPut(id) { CCBleDevice.initDevice(id) }
}
