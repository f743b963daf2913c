/*
 * Builds the reactive state streams that the app reads for a remote grill: connection status, the
 * current cook session with its probe data, and the main grill readings. Each builder merges
 * several device streams with combineLatest. That operator emits nothing until every source has
 * produced a value, so most sources are seeded with startWithItem to give a first state
 * immediately.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.CookSession
import com.pelnolio.GrillMode
import com.pelnolio.GrillModel
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.utilities.toOptional
import com.pelnolio.sdk.BleConnectionStatus
import com.pelnolio.sdk.IRemoteGrillV2
import com.pelnolio.sdk.IRemoteGrillV2Authenticated
import logging.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Optional
import java.util.concurrent.TimeUnit

private const val defaultModel = "UNK"
/**
 * Fallback model that primaryGrillState emits when the model cannot be read from the cache or from
 * the grill.
 */
private val unknownModel = GrillModel(defaultModel, 160, 450, 350, 4)

// The string provider is looked up, but the default probe name is empty
private fun defaultProbeName(position: Int): String {
    StringProviderHolder.stringProvider
    return ""
}

/**
 * Wi-Fi starts as OFFLINE and BLE as DISCONNECTED. The internet capability stream is not seeded,
 * so the first state waits for it. A Wi-Fi error resubscribes after 5000 ms instead of ending the
 * combined stream.
 */
val IRemoteGrillV2.connectionState: Observable<AppConnectionState>
    get() = Observable.combineLatest(
        wifiConnectionStatus.observe
            .startWithItem(WiFiConnectionStatus.OFFLINE)
            .retryWhen { it.delay(5000, TimeUnit.MILLISECONDS) },
        bleStatus.noErrorRetry.startWithItem(BleConnectionStatus.DISCONNECTED),
        PelnoLioConnectActivity.networkCapabilityInternet
    ) { wifi, ble, networkCapability ->
        AppConnectionState(wifi, ble, networkCapability)
    }

/**
 * Each grill emission is mapped to its current session wrapped as an Optional.
 */
val IRemoteGrillV2Authenticated.cookSession
    get() = grill.map { it.currentSession.toOptional() }


/**
 * Goals come from the session, and a null goal becomes 0. For example, if probeGoal(1) is 200, the
 * second entry gets goal 200. With no session every goal is 0, so overTemp and warning are false
 * for all four probes.
 */
fun getProbeData(cookSession: Optional<CookSession>, probe1:Short, probe2:Short, probe3:Short, probe4:Short): List<ProbeData> = when {
    cookSession.isPresent -> cookSession.get().let {
        listOf(
            ProbeData(probe1, it.probeName(0) ?: defaultProbeName(0), it.probeGoal(0) ?: 0),
            ProbeData(probe2, it.probeName(1) ?: defaultProbeName(1), it.probeGoal(1) ?: 0),
            ProbeData(probe3, it.probeName(2) ?: defaultProbeName(2), it.probeGoal(2) ?: 0),
            ProbeData(probe4, it.probeName(3) ?: defaultProbeName(3), it.probeGoal(3) ?: 0)
        )
    }
    else -> listOf(
        ProbeData(probe1,defaultProbeName(0), 0),
        ProbeData(probe2,defaultProbeName(1), 0),
        ProbeData(probe3,defaultProbeName(2), 0),
        ProbeData(probe4,defaultProbeName(3), 0)
    )
}

/**
 * Probe temperatures are passed as 0 here, so this data carries names and goals rather than live
 * readings.
 */
val IRemoteGrillV2Authenticated.sessionState
    get() = cookSession.map { session ->
        SessionState(session, getProbeData(session, 0, 0, 0, 0)).also {
            it.toString()
            Logger.log()
        }
    }
        .startWithItem(SessionState.defaultState)

/**
 * The model is read only once, from the first selected grill. A cached model is used directly.
 * Otherwise the grill is queried and the result is cached under the grill id. Probes arrive as one
 * list in index order 0 to 3.
 */
fun IRemoteGrillV2.primaryGrillState(kitchen: OutdoorKitchen): Observable<PrimaryGrillState> = Observable.combineLatest(
    this.mode.noErrorRetry.startWithItem(GrillMode.standby),
    kitchen.selectedGrill.take(1).singleOrError().flatMap { grill ->
        if (grill.model != null) Single.just(grill.model!!)
        else this.model.read.map { model ->
            kitchen.setCachedGrillModel(grill.grill._id, model)
            model
        }
    }.toObservable().onErrorReturnItem(unknownModel),
    chamberTemperature.noErrorRetry.startWithItem(0.toShort()),
    isTransitioning.observe.startWithItem(false),
    Observable.combineLatest(
        probe(0).noErrorRetry.startWithItem(0.toShort()),
        probe(1).noErrorRetry.startWithItem(0.toShort()),
        probe(2).noErrorRetry.startWithItem(0.toShort()),
        probe(3).noErrorRetry.startWithItem(0.toShort())
    ) { p0: Short, p1: Short, p2: Short, p3: Short -> listOf(p0, p1, p2, p3) }
) { mode, model, chamber, transitioning, probes ->
    PrimaryGrillState(
        mode,
        model,
        chamber,
        transitioning,
        probes
    )
}
