/*
 * Declares the commands a remote grill accepts: Wi-Fi scanning and credentials, MCU and Wi-Fi
 * firmware updates, mode changes and per-probe temperatures.
 */
package com.pelnolio.sdk

import com.pelnolio.GrillMode
import com.pelnolio.WifiScanResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface IRemoteGrillFunctions {

    fun scanWifi(): Observable<WifiScanResult>

    fun setWifiSsid(ssid: SSID): Single<Unit>

    fun setWifiPassword(password: String): Single<Unit>

    fun setFirmwareUpdateMcu(firmware: String): Single<Unit>

    fun setFirmwareUpdateWifi(firmware: String): Single<Unit>

    fun setMode(mode: GrillMode): Single<Unit>

    fun probe(probe: Byte): RemoteValue<Short>
}
