/*
 * Exposes one grill's state as RemoteValue properties, each pairing a one-shot Single read
 * (backing) with a live stream and a default used until data arrives. Most values go through
 * connector; the Wi-Fi scan, the secret and several setters go straight to connector.ble, so it
 * must be non-null. scanWifi merges two scan notification streams, starts and stops scanning
 * around the subscription, and joins names that arrive split across notifications. Here grill
 * never emits, and authenticated is non-null only for subclasses that implement
 * IRemoteGrillV2Authenticated.
 */
package com.pelnolio.sdk

import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.Fault
import com.pelnolio.Grill
import com.pelnolio.GrillMode
import com.pelnolio.GrillModel
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.WifiScanResult
import com.pelnolio.sdk.IRemoteGrillV2.Companion.dividingByte
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy

open class RemoteGrillV2(override val connector: Connector) : IRemoteGrillV2 {

    /**
     * The safe cast yields null unless the runtime object implements IRemoteGrillV2Authenticated,
     * as RemoteGrillV2Authenticated does.
     */
    override val authenticated: IRemoteGrillV2Authenticated?
        get() = this as? IRemoteGrillV2Authenticated
    /**
     * Never emits or completes; RemoteGrillV2Authenticated overrides it with the session's stream.
     */
    override val grill: Observable<Grill>
        get() = Observable.never()
    /**
     * The backing value is the first websocket status emission; firstOrError fails if that stream
     * completes without emitting.
     */
    val wifiClientConnected = RemoteValue<Boolean>(
        backing = connector.connectedWebsocket().firstOrError(),
        live = connector.connectedWebsocket(),
        default = false
    )
    val httpUrl: RemoteValue<String> = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.HttpUrl),
        live = connector.readNotify(PelnoLioCharacteristic.HttpUrl),
        default = ""
    )
    val wsUrl: RemoteValue<String> = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.WsUrl),
        live = connector.readNotify(PelnoLioCharacteristic.WsUrl),
        default = ""
    )
    override val bleStatus = RemoteValue<BleConnectionStatus>(
        backing = connector.bleConnectionStatus().firstOrError(),
        live = connector.bleConnectionStatus(),
        default = BleConnectionStatus.DISCONNECTED
    )
    override val wifiStatus = RemoteValue<WiFiConnectionStatus>(
        backing = connector.read(PelnoLioCharacteristic.WifiConnectionStatusC),
        live = connector.readNotify(PelnoLioCharacteristic.WifiConnectionStatusC),
        default = WiFiConnectionStatus.OFFLINE
    )
    override val model = RemoteValue<GrillModel>(
        backing = connector.read(PelnoLioCharacteristic.GrillModelC),
        live = connector.readNotify(PelnoLioCharacteristic.GrillModelC),
        default = GrillModel("????", 160, 500, 250, 4)
    )
    /**
     * The live source is readPerConnection, not readNotify, as it also is for mcuFirmware, webId
     * and wifiSsid.
     */
    override val wifiFirmware: RemoteValue<String> = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.EspFirmware),
        live = connector.readPerConnection(PelnoLioCharacteristic.EspFirmware),
        default = ""
    )
    override val mcuFirmware: RemoteValue<String> = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.StmFirmware),
        live = connector.readPerConnection(PelnoLioCharacteristic.StmFirmware),
        default = ""
    )
    override val mode = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.Mode),
        live = connector.readNotify(PelnoLioCharacteristic.Mode),
        default = GrillMode.standby
    )
    override val firmwareUpdateStatus = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.OtaProgress),
        live = connector.readNotify(PelnoLioCharacteristic.OtaProgress),
        default = 0b0.toByte()
    )
    override val chamberTemperature = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.Chamber),
        live = connector.readNotify(PelnoLioCharacteristic.Chamber),
        default = 0b0.toShort()
    )
    override val lastFault = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.LastFault),
        live = connector.readNotify(PelnoLioCharacteristic.LastFault),
        default = Fault()
    )
    /**
     * Caches one RemoteValue per probe id, so repeated calls for the same id share a single read
     * and notify pair.
     */
    private val probes = HashMap<Byte, RemoteValue<Short>>()
    override fun probe(probe: Byte): RemoteValue<Short> = probes.getOrPut(probe) {
        RemoteValue(
            backing = connector.read(PelnoLioCharacteristic.Probe(probe)),
            live = connector.readNotify(PelnoLioCharacteristic.Probe(probe)),
            default = 0b0.toShort()
        )
    }
    override val isTransitioning = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.Transitioning),
        live = connector.readNotify(PelnoLioCharacteristic.Transitioning),
        default = false
    )
    override val pelletLevel = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.PelletLevel),
        live = connector.readNotify(PelnoLioCharacteristic.PelletLevel),
        default = 101.toByte()
    )
    /**
     * The read is started as soon as the object is built, so connector.ble must be non-null then
     * or construction throws.
     */
    val secret = connector.ble!!.read(PelnoLioCharacteristic.ClientSecret)


    // Wifi Connect
    val webId = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.WebId),
        live = connector.readPerConnection(PelnoLioCharacteristic.WebId),
        default = ""
    )
    override val wifiSsid = RemoteValue(
        backing = connector.read(PelnoLioCharacteristic.WifiSsid),
        live = connector.readPerConnection(PelnoLioCharacteristic.WifiSsid),
        default = ""
    )
    /**
     * Reads the same characteristic as wifiStatus, but through a separate RemoteValue instance.
     */
    override val wifiConnectionStatus = RemoteValue<WiFiConnectionStatus>(
        backing = connector.read(PelnoLioCharacteristic.WifiConnectionStatusC),
        live = connector.readNotify(PelnoLioCharacteristic.WifiConnectionStatusC),
        default = WiFiConnectionStatus.OFFLINE
    )
    /**
     * The default is -128, the smallest Byte value.
     */
    override val wifiRssi = RemoteValue<Byte>(
        backing = connector.read(PelnoLioCharacteristic.WifiRssi),
        live = connector.readNotify(PelnoLioCharacteristic.WifiRssi),
        default = (-128).toByte()
    )
    /**
     * Unsecured results are copied with their third field set to false before they join the
     * secured ones.
     */
    override fun scanWifi(): Observable<WifiScanResult> {
        // One buffer per scanWifi call, shared by every subscriber through share(). Only a new
        // first piece resets it.
        var currentBuffer = ""
        return Observable.merge(
            connector.ble!!.notify(PelnoLioCharacteristic.WifiScanResultC),
            connector.ble!!.notify(PelnoLioCharacteristic.WifiScanResultUnsecured).map { it.copy(it.name, it.rssi, false) }
        )
            .doOnSubscribe {
                try {
                    // Fire-and-forget. On error the write is retried up to two more times, and the
                    // scan stream does not wait for it to finish.
                    connector.ble!!.write(PelnoLioCharacteristic.WifiIsScanning, true).retry(0b10)
                        .subscribeBy(onError = { it.printStackTrace() }) {}
                } catch(e: Exception) {
                    e.printStackTrace()
                }
            }
            .doOnDispose {
                try {
                    // Because of share(), this runs only when the last subscriber disposes, and it
                    // turns scanning off.
                    connector.ble!!.write(PelnoLioCharacteristic.WifiIsScanning, false).retry(0b10)
                        .subscribeBy(onError = { it.printStackTrace() }) {}
                } catch(e: Exception) {
                    e.printStackTrace()
                }
            }
            .switchMap {
                // Long names arrive in pieces framed by the dividing byte; join them until the final piece
                val result = when {
                    // Empty names are dropped.
                    it.name.isEmpty() -> null
                    // With D as the dividing byte, the pieces "AbcD", "DdefD" and "Dgh" are
                    // handled by the next three branches in turn and yield "Abcdefgh".
                    it.name.first() != dividingByte && it.name.last() == dividingByte -> {
                        currentBuffer = it.name.dropLast(1)
                        null
                    }
                    // Middle piece: it has D at both ends, so both are stripped and the rest is
                    // appended.
                    it.name.first() == dividingByte && it.name.last() == dividingByte -> {
                        currentBuffer += it.name.drop(1).dropLast(1)
                        null
                    }
                    // Final piece: the joined name is emitted with the rssi of this last piece.
                    it.name.first() == dividingByte && it.name.last() != dividingByte -> {
                        currentBuffer += it.name.drop(1)
                        WifiScanResult(currentBuffer, it.rssi)
                    }
                    else -> it
                }
                // Each inner Observable is either one item or empty and completes at once, so
                // switchMap works here as a map and filter and never cuts off a result.
                if (result != null) Observable.just(result) else Observable.empty()
            }
            .share()
    }

    // Grill Control
    override fun setMode(mode: GrillMode): Single<Unit> =
        connector.write(PelnoLioCharacteristic.Mode, mode)

    // Update
    override fun setFirmwareUpdateWifi(string: String): Single<Unit> = connector.write(PelnoLioCharacteristic.UpdateEsp, string)
    /**
     * Goes through connector.write, like setMode and setFirmwareUpdateWifi, unlike the BLE-only
     * setters below.
     */
    override fun setFirmwareUpdateMcu(string: String): Single<Unit> = connector.write(PelnoLioCharacteristic.UpdateStm, string)

    /**
     * Writes over BLE only, so it needs connector.ble to be non-null.
     */
    override fun setWifiSsid(ssid: String): Single<Unit> {
        return connector.ble!!.write(PelnoLioCharacteristic.WifiSsid, ssid)
    }

    override fun setWifiPassword(password: String): Single<Unit> {
        return connector.ble!!.write(PelnoLioCharacteristic.WifiPassword, password)
    }

    /**
     * Writes the characteristic that httpUrl reads and watches.
     */
    fun setHttpUrl(url: String): Single<Unit> {
        return connector.ble!!.write(PelnoLioCharacteristic.HttpUrl, url)
    }

    /**
     * Writes the characteristic that wsUrl reads and watches.
     */
    fun setWsUrl(url: String): Single<Unit> {
        return connector.ble!!.write(PelnoLioCharacteristic.WsUrl, url)
    }
}
