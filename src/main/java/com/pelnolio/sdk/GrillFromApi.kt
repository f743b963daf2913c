/*
 * Scans for grills over BLE, builds BLE and websocket connectors, and claims a grill for a user
 * session. Every BLE connector comes from bleConnectorFunction when it is set, otherwise from
 * bleCache, so claimGrill, multiConnector and remoteV2BleOnly share one Ble per device id.
 * claimGrill first makes the grill's server URLs match the session, then reads the web id and
 * secret, claims the grill and records its BLE id in grillIdToBleId.
 */
package com.pelnolio.sdk

import com.pelnolio.BleConfig
import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.Grill
import com.pelnolio.GrillClaim
import com.pelnolio.api.LiveApi
import com.pelnolio.api.UserSession
import com.pelnolio.toHex
import com.lightningkite.lightningdb.live.multiplexedSocketRaw
import com.lightningkite.rx.android.ble.BleScanResult
import com.lightningkite.rx.android.ble.bleDevice
import com.lightningkite.rx.android.ble.bleScan
import com.lightningkite.rx.viewgenerators.ActivityAccess
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

/**
 * Points the grill at this session's servers if they differ, then claims it with its web id and secret.
 * Failures are retried every five seconds.
 */
fun ActivityAccess.claimGrill(session: UserSession, bleId: String): Single<Grill> {
    val conn = bleConnector(bleId)
    val sdk = RemoteGrillV2(conn)
    val boundSdk = RemoteGrillAuthenticated(RemoteGrillV2Authenticated(conn, SessionConnector.FakeSession()))
    val urlsIn = sdk.httpUrl.read.flatMap {
        val api = session.api as? LiveApi
        if (api != null) {
            val lHttp = api.httpUrl.substringAfter("://") + "/"
            val lWs = api.socketUrl.substringAfter("://") + "/"
            // Only the HTTP URL is compared; the socket URL is written only when the HTTP one
            // differs, and only after the HTTP write succeeds.
            if (lHttp != it) {
                return@flatMap sdk.setHttpUrl(lHttp).flatMap { boundSdk.setWsUrl(lWs) }
            }
        }
        Single.just(Unit)
    }
    // The result of the URL step is dropped; zip only holds the claim until that step and both
    // reads succeed. The secret is sent hex-encoded, and any error restarts the whole chain, URL
    // check included, five seconds later.
    return Single.zip(urlsIn, sdk.webId.read, sdk.secret) { _, webId, secret -> webId to secret }
        .flatMap { session.grill.claimGrill(GrillClaim(it.first, it.second.toHex())) }
        .doOnError { it.printStackTrace() }
        .doOnSuccess { cache(it._id, bleId) }
        .retryWhen { it.delay(5000L, TimeUnit.MILLISECONDS) }
        .cacheStopping()
}

fun ActivityAccess.multiConnector(
    session: UserSession,
    grill: Grill,
    isInternetAvailable: Observable<Boolean>,
    bleId: String
): Connector {
    // session.api is cast to LiveApi, so any other Api type throws here; the socket opens on the
    // grill's client-socket path with the user token under the key jwt.
    return Connector.Multi(bleConnector(bleId), Ws({
        multiplexedSocketRaw(
            (session.api as LiveApi).socketUrl,
            "/client-socket/" + grill._id,
            mapOf("jwt" to listOf(session.userToken))
        )
    }, isInternetAvailable))
}

/**
 * Maps a grill id to the claim time in milliseconds and the BLE id; a later claim of the same
 * grill overwrites the entry.
 */
private val grillIdToBleId = HashMap<String, Pair<Long, String>>()

private fun cache(grillId: String, bleId: String) {
    grillIdToBleId[grillId] = System.currentTimeMillis() to bleId
}

private val bleCache: MutableMap<String, Ble> = LinkedHashMap()

var bleConnectorFunction: ((String) -> Connector)? = null

// Uses the override when one is set; otherwise keeps one Ble connector per device id.
private fun ActivityAccess.bleConnector(bleId: String): Connector {
    if (bleConnectorFunction != null) {
        return bleConnectorFunction!!(bleId)
    }
    // getOrPut hands back the existing Ble for a known id, so repeated calls share one device;
    // nothing in this file removes entries.
    return bleCache.getOrPut(bleId) { Ble(Single.just(bleDevice(bleId))) }
}

fun ActivityAccess.remoteV2BleOnly(bleId: String): RemoteGrillV2 {
    val conn = bleConnector(bleId)
    return RemoteGrillV2(conn)
}

// Six-byte ids are shown as hex; anything else is read as UTF-8 text.
val BleScanResult.webId: String?
    get() {
        // Null when the advertisement carries no data for the bleConfig service.
        val bytes = services[PelnoLioCharacteristic.bleConfig.serviceUuid] ?: return null
        return if (bytes.size == 6) bytes.toHex() else String(bytes, Charsets.UTF_8)
    }

fun ActivityAccess.scanForGrills(lowPower: Boolean): Observable<GrillScanResult> = bleScan(lowPower = lowPower)
    .filter {
        // Devices without a name are dropped, because a null name never compares equal to true.
        it.name?.startsWith(PelnoLioCharacteristic.bleConfig.bleScanNamePrefix) == true ||
                it.name?.startsWith(BleConfig.Kingsford.bleScanNamePrefix) == true
    }
    .map {
        val webId = it.webId
        if (webId != null) GrillScanResult(webId, it) else GrillScanResult(null, it)
    }
