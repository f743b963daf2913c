package com.pelnolio.sdk

import com.pelnolio.api.Api
import com.lightningkite.rx.android.ble.BleDevice
import io.reactivex.rxjava3.core.Observable

/**
 * Older grill API, with Wi-Fi setup done in one connectWifi call and a migrate step.
 */
interface RemoteGrillYeOldenTimes {
    val ble: BleDevice
    val main: Observable<*>
    val wifiConnectionStatus: Observable<*>
    fun connectWifi(ssid: String, password: String): Observable<*>
    fun migrate(api: Api): Observable<*>
    fun scanWifi(): Observable<*>
}
