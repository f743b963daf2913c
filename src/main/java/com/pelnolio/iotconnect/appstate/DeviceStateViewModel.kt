/*
 * Merges the selected remote's grill state, connection state and cook-session state into one
 * DeviceState held in a ValueSubject, which the UI reads through lastDeviceState or
 * deviceStateObservable. connect() starts every long-lived subscription in the shared
 * CompositeDisposable, and disconnect() or onCleared() clears it, so connect() must be called
 * again after a disconnect. Firmware and probe actions resolve the current remote or grill on
 * demand. monitorForPatch62 chains several checks before it sends a forced Wi-Fi update.
 */
package com.pelnolio.iotconnect.appstate

import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.pelnolio.Grill
import com.pelnolio.GrillMode
import com.pelnolio.GrillModeType
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.CCBleDevice
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.StringProvider
import com.pelnolio.iotconnect.data.DeviceModel
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.ui.home.GrillCookMode
import logging.CrashLogger
import com.pelnolio.iotconnect.utilities.remoteRequiresUpdate
import com.pelnolio.sdk.BleConnectionStatus
import com.pelnolio.sdk.IRemoteGrillV2
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.onlyWhile
import com.lightningkite.rx.viewgenerators.ApplicationAccess
import com.lightningkite.rx.viewgenerators.post
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import logging.Logger
import java.util.Optional
import java.util.concurrent.TimeUnit

class DeviceStateViewModel(
    private val auth: CCAuthentication,
    val kitchen: OutdoorKitchen,
    private val grillApi: ICCGrillApi,
    private val prefs: SharedPreferences,
    private val stringProvider: StringProvider,
    private val deviceStateValue: ValueSubject<DeviceState>? = null
) : ViewModel() {

    /**
     * switchMap drops the previous remote's fault stream when another remote is selected, and
     * distinctUntilChanged suppresses repeated identical faults.
     */
    val lastFault = kitchen.selectedRemote.switchMap { it.lastFault.noErrorRetry }.distinctUntilChanged()
    /**
     * Zero-byte readings are filtered out, so subscribers keep the last non-zero level instead of
     * seeing 0.
     */
    val pelletLevel = kitchen.selectedRemote
        .switchMap { it.pelletLevel.noErrorRetry }
        .filter { it != 0x00.toByte() }
        .distinctUntilChanged()
    val selectedRemote = kitchen.selectedRemote
    /**
     * Starts empty and is filled only by the subscription made in connect(); updateLiveSession and
     * updateProbes call get() on it, so they throw NoSuchElementException if no grill has arrived
     * yet.
     */
    val grill = ValueSubject<Optional<IotGrill>>(Optional.empty())
    /**
     * Reassigned every time connect()'s switchMap receives a new remote, so disconnect() acts on
     * the most recently selected one.
     */
    private var remote: IRemoteGrillV2? = null

    private val disposable = CompositeDisposable()

    /**
     * Takes the current remote as a one-shot Single, which errors if selectedRemote completes
     * without emitting.
     */
    private fun getRemoteSingle() = selectedRemote.take(1).singleOrError()

    private fun listenForProgress() {
        // Any positive firmware-update status counts as in progress, for example 0 gives false and
        // 37 gives true.
        val progress = kitchen.selectedRemote
            .switchMap { it.firmwareUpdateStatus.noErrorRetry }
            .map { (it?.toInt() as Int) > 0 }
            .distinctUntilChanged()
        // An error ends the stream with a final false, so the UI is not left showing an update in
        // progress.
        disposable.add(
            progress
                .onlyWhile(ApplicationAccess.foreground)
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateInProgressSubject.value = it
                })
    }

    private fun readyForUpdate() = selectedRemote.take(1).singleOrError()
        .flatMap {
            // Reads mode and Wi-Fi status in parallel and gives true only for STANDBY together
            // with WEBSOCKET or ACCESS_POINT, so STANDBY while OFFLINE gives false.
            Single.zip(
                it.mode.read,
                it.wifiStatus.read,
                BiFunction { mode: GrillMode, wifiStatus: WiFiConnectionStatus ->
                    mode.mode == GrillModeType.STANDBY && (wifiStatus == WiFiConnectionStatus.WEBSOCKET || wifiStatus == WiFiConnectionStatus.ACCESS_POINT)
                })
        }

    fun clearDeviceState() {
        lastDeviceStateValue.value = DeviceState.getDefaultState()
    }

    fun connect() {
        Logger.debug()

        // Every call adds new subscriptions, so calling connect() twice without disconnect()
        // duplicates them.
        disposable.add(
            kitchen.selectedGrill.subscribe({ selectedGrill ->
                grill.value = Optional.of(selectedGrill)
            }, {
                Logger.error()
            })
        )

        listenForProgress()

        // On any error the retryWhen below waits 5 seconds and resubscribes to selectedRemote,
        // which rebuilds the whole chain for the current remote.
        disposable.add(
            kitchen.selectedRemote
                .switchMap { c ->
                    this.remote = c
                    // Resets to defaults before the new remote's streams emit, so values from the
                    // previous remote are not shown.
                    post {
                        lastDeviceStateValue.value = DeviceState.getDefaultState()
                    }

                    CrashLogger.loggingInstance.logMessage(" DeviceStateViewModel connect to remote")
                    // combineLatest emits only after all three sources have emitted. The
                    // connection stream is seeded with OFFLINE and DISCONNECTED so it never holds
                    // back the first state, and an unauthenticated remote falls back to the
                    // preferences-backed BLE-only session.
                    Observable.combineLatest(
                        c.primaryGrillState(kitchen).doOnNext { Logger.debug() },
                        c.connectionState
                            .startWithItem(
                                AppConnectionState(
                                    WiFiConnectionStatus.OFFLINE,
                                    BleConnectionStatus.DISCONNECTED,
                                    PelnoLioConnectActivity.networkCapabilityInternet.value
                                )
                            ).doOnNext { Logger.debug() },
                        (c.authenticated?.sessionState ?: bleOnlySessionObservable).doOnNext { Logger.debug() },
                        Function3<PrimaryGrillState, AppConnectionState, SessionState, DeviceState> { gs, cs, ss -> DeviceState(gs, cs, ss) }
                    )
                }
                .retryWhen { error -> error.doOnNext { Logger.warn() }.delay(5000L, TimeUnit.MILLISECONDS) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    Logger.debug()
                    // Written on the main thread because of the observeOn above.
                    lastDeviceStateValue.value = state
                }
        )
    }

    fun disconnect() {
        Logger.debug()
        (remote?.connector?.ble as? CCBleDevice)
            ?.disconnect()
        // clear() rather than dispose() leaves the CompositeDisposable usable, so a later
        // connect() can add subscriptions again.
        disposable.clear()
    }

    /**
     * Follows whichever remote is currently selected and switches to the new remote's connection
     * stream on each change.
     */
    fun getConnected() = kitchen.selectedRemote.switchMap {
        it.connector.connected()
    }

    sealed class CookModeState

    data class PelletState(
        val temperatureSetting: Int,
        val smokeSetting: Int,
        val pelletSetting: PelletCookSetting
    ) : CookModeState()

    data class FanState(val alertTemp: Int, val fanLevel: Byte) : CookModeState()

    data class GasState(val chamberGoal: Int) : CookModeState()

    /**
     * An injected subject lets the state be shared with other holders; otherwise a private one
     * starts at the default state.
     */
    private val lastDeviceStateValue = deviceStateValue ?: ValueSubject(DeviceState.getDefaultState())
    val lastDeviceState: DeviceState
        get() {
            return lastDeviceStateValue.value
        }

    private val primaryGrillStateValue = BehaviorSubject.createDefault(PrimaryGrillState.defaultState)
    private val connectionStateValue = BehaviorSubject.createDefault(AppConnectionState.defaultState)
    private val sessionStateValue = BehaviorSubject.createDefault(SessionState.defaultState)
    val deviceStateObservable: Observable<DeviceState> = lastDeviceStateValue
    private val bleSessionSource =
        BleOnlySessionState(prefs)

    /**
     * Wraps the same BleOnlySessionState instance that updateProbes writes to when it saves probe
     * settings locally.
     */
    private val bleOnlySessionObservable = Observable.create(bleSessionSource)

    /**
     * Every derived property below is computed once when the instance is built, so a new
     * DeviceState is needed to reflect any change.
     */
    data class DeviceState(
        val primaryGrillState: PrimaryGrillState,
        val connectionState: AppConnectionState,
        val sessionState: SessionState
    ) {
        val grillModel = primaryGrillState.model
        val grillMode: GrillMode = primaryGrillState.mode
        val isTransitioning: Boolean = primaryGrillState.isTransitioning
        val smoke = primaryGrillState.mode.smokeLevel?.toInt() ?: 0
        val isConnected = connectionState.isConnected

        fun isSmokeAvailable(): Boolean {
            // A missing temperature counts as 0. For example, a setpoint of 300 with a
            // maxSmokeTemp of 250 gives false, and high mode always gives false.
            return primaryGrillState.mode != GrillMode.high && (primaryGrillState.mode.temperature
                ?: 0) <= primaryGrillState.model.maxSmokeTemp
        }

        val cookSession = sessionState.session
        val chamberTemp = primaryGrillState.chamber
        // Captures the setting when the instance is created and does not follow later changes.
        val isCelsius = ApplicationSettings.isCelsius
        val hasSession = sessionState.session.isPresent
        val isRunningPelletCook: Boolean = primaryGrillState.isRunningPelletCook
        val isRunning: Boolean = primaryGrillState.isRunning
        // Names and goals come from the session and temperatures from the grill state by index, so
        // probeTemps must have at least as many entries as probes.
        val probeData: List<ProbeData> = sessionState.probes.mapIndexed { i, v -> v.copy(temp = primaryGrillState.probeTemps[i].toShort()) }
        // Falls back to 50 when there is no session or the session has no chamber alert.
        val alertTemp: Int = if (cookSession.isPresent) {
            cookSession.get().chamberAlert?.toInt() ?: 50
        } else {
            50
        }
        val chamberGoal: Int = if(cookSession.isPresent) {
            cookSession.get().chamberGoal?.toInt() ?: 50
        } else 50
        // The when covers all three cook modes, so each DeviceState carries exactly one matching
        // CookModeState.
        private val cookModeState: CookModeState = when (getCookMode()) {
            GrillCookMode.PELLET -> PelletState(
                primaryGrillState.mode.temperature?.toInt() ?: 0,
                smoke,
                PelletCookSetting.getCookSetting(
                    grillMode,
                    primaryGrillState.isTransitioning
                )
            )
            GrillCookMode.FAN_MODE -> FanState(alertTemp, grillMode.fanLevel ?: 0)
            GrillCookMode.GAS -> GasState(chamberGoal)
        }

        companion object {
            fun getDefaultState(): DeviceState {
                return DeviceState(
                    PrimaryGrillState.defaultState,
                    AppConnectionState.defaultState,
                    SessionState.defaultState
                )
            }

            /**
             * Held in the companion object, so one subject is shared by every DeviceState.
             */
            val bleErrors: BehaviorSubject<Optional<Any>> = BehaviorSubject.createDefault(Optional.empty())
        }

        fun getCookMode(): GrillCookMode {
            return GrillCookMode.getCookMode(grillMode, grillModel)
        }

        fun deviceModel(): DeviceModel {
            // Derives the model from the grill model's _id used as a firmware prefix.
            return DeviceModel.modelFromFirmwarePrefix(grillModel._id)
        }
    }

    data class DeviceFirmware(val wifiFirmware: String, val mcuFirmware: String)

    /**
     * Requires a grill in the grill subject, because get() throws while it is empty.
     */
    fun updateLiveSession(name: String, notes: String) = grill.value.get().grill.let { grill ->
        grillApi.updateLiveSession(grill._id, name, notes)
    }

    private val updateInProgressSubject = ValueSubject(false)
    val updateInProgress: Observable<Boolean> = updateInProgressSubject
    private val remoteScheduler = Schedulers.newThread()

    /**
     * The remote's reply is discarded, and the Completable only reports whether the call succeeded
     * or failed.
     */
    fun sendMcuUpdate(file: String): Completable {
        return getRemoteSingle()
            .flatMap { it.setFirmwareUpdateMcu(file) }
            .flatMapCompletable { Completable.complete() }
    }

    fun sendWifiUpdate(file: String): Completable {
        Logger.debug()
        return getRemoteSingle()
            .flatMap { it.setFirmwareUpdateWifi(file) }
            .flatMapCompletable { Completable.complete() }
    }

    fun updateProbes(probeData: List<ProbeData>): Single<Grill> {
        val remote = grill.value.get().grill
        val userSession = auth.currentSession
        // Syncs with the server only when a user session exists and the last known Wi-Fi status is
        // WEBSOCKET.
        val tryToSync= userSession.isPresent && lastDeviceState.connectionState.wifiStatus == WiFiConnectionStatus.WEBSOCKET
        return if (tryToSync) {
            grillApi.updateProbes(remote._id, probeData)
        } else {
            // Without a signed-in websocket connection the probe settings are only kept locally
            Single.create<Grill> {
                // Stores the probe settings through the BLE-only session source and then returns
                // the unchanged grill, so callers get the same type on both paths.
                bleSessionSource.updateProbeNamesAndGoals(probeData)
                it.onSuccess(remote)
            }
        }
    }

    /**
     * Keeps only the host part of the base URL and adds a trailing slash.
     */
    private val httpHost = run {
        val baseUrl = "https://api.grillmaker.example"
        val uri = Uri.parse(baseUrl)
        "${uri.host}/"
    }

    fun getDeviceFirmware(): Single<DeviceFirmware> {
        // Both firmware versions are read in parallel, and either read failing fails the whole
        // Single.
        return getRemoteSingle().flatMap {
            Single.zip(
                it.wifiFirmware.read,
                it.mcuFirmware.read, BiFunction { w: String, m: String ->
                    DeviceFirmware(w, m)
                })
        }
    }

    /**
     * This will check to see if firmware for patch 62 needs to be updated and will return the filename to update
     */

    fun monitorForPatch62(): Observable<String> {
        // switchMapSingle in the first three stages cancels a pending check when another remote is
        // selected, and each false result stops that pass. The last stage sends the file to the
        // current remote and emits the filename only after the send succeeds.
        return selectedRemote.switchMapSingle {
            it.remoteRequiresUpdate()
        }
            .filter {
                it
            }.switchMapSingle {
                readyForUpdate()
            }
            .filter {
                it
            }
            .switchMapSingle {
                auth.espFileForForcedUpdate
            }
            .flatMapSingle { espFile ->
                getRemoteSingle().flatMap { remote ->
                    remote.setFirmwareUpdateWifi(espFile)
                }.map { espFile }
            }
    }

    public override fun onCleared() {
        super.onCleared()
        // Disposes the subscriptions that connect() started when the view model is destroyed.
        disposable.clear()
    }
}
