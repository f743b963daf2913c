/*
 * Declares a grill interface built on a BLE device, with streams of responses and Wi-Fi status,
 * and Wi-Fi scan, Wi-Fi connect and migration operations that report progress as MigrationUpdate
 * streams.
 */
package com.pelnolio.sdk

import com.pelnolio.api.Api
import com.lightningkite.rx.android.ble.BleDevice
import io.reactivex.rxjava3.core.Observable
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.WifiScanResult

interface RemoteGrillYeOldenTimes {
    val ble: BleDevice
    val main: Observable<GrillBleResponse>
    val wifiConnectionStatus: Observable<WiFiConnectionStatus>
    fun connectWifi(ssid: String, password: String): Observable<MigrationUpdate>
    fun migrate(api: Api): Observable<MigrationUpdate>
    fun scanWifi(): Observable<WifiScanResult>
}
