/*
 * Shows the connected grill's current WiFi-module and MCU firmware versions and enables an update
 * button for each part when a newer build is published and the grill can take it. onViewCreated
 * sets placeholder text and disabled buttons, reveals admin controls for admin users or debug
 * builds, loads the firmware catalog into the shared cachedFirmwares subject, and opens the update
 * dialog whenever an update is reported in progress. Each onStart calls renderCurrentVersion,
 * which reads the device's versions and hands them to checkFirmware. checkFirmware waits for an
 * access-point or WebSocket connection, then compares those versions against cachedFirmwares. Most
 * subscriptions live until the view is removed.
 */
package com.pelnolio.iotconnect.ui.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelnolio.FirmwareSet
import com.pelnolio.Firmwares
import com.pelnolio.GrillModeType
import com.pelnolio.Role
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.BuildConfig
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.data.SemanticVersion
import com.pelnolio.iotconnect.databinding.SettingsSoftwareUpdatesBinding
import com.pelnolio.iotconnect.mapValue
import com.pelnolio.iotconnect.ui.updates.FirmwareUpdateVG
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.showLoading
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.iotconnect.utilities.valueOrNull
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Fragment behind the software-updates settings screen, built on the
 * SettingsSoftwareUpdatesBinding layout.
 */
class SystemSettings : Fragment() {

    /**
     * Assigned in onCreateView, so any member that touches it before then throws.
     */
    lateinit var binding: SettingsSoftwareUpdatesBinding

    private val disposables = CompositeDisposable()

    /**
     * Each qualifying device-state emission re-subscribes to cachedFirmwares through switchMap, so
     * a catalog arriving later is still compared. take(5) ends the whole chain after five catalog
     * emissions.
     */
    private fun checkFirmware(view: View, deviceFirmware: DeviceStateViewModel.DeviceFirmware) {
        val model = view.baseActivity.getDeviceStateViewModel()

        model.deviceStateObservable
            .filter {
                // Both buttons stay disabled until the grill is reachable over its access point or
                // a WebSocket.
                it.connectionState.wifiStatus == WiFiConnectionStatus.ACCESS_POINT ||
                        it.connectionState.wifiStatus == WiFiConnectionStatus.WEBSOCKET
            }
            .switchMap { cachedFirmwares }
            .observeOn(AndroidSchedulers.mainThread())
            .take(5)
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { firmwares ->

                    val modelCategory = model.lastDeviceState.grillModel._id

                    val modelLatestWifiFile =  firmwares.esp.latest[""] ?: return@subscribeBy
                    val modelLatestStmFile =  firmwares.stm[modelCategory]?.latest?.get("") ?: return@subscribeBy

                    val latestWifiFile = modelLatestWifiFile.file
                    val latestMcuFile = modelLatestStmFile.file

                    val latestWifiVersion = modelLatestWifiFile.version.let {
                        // Builds the version from the first three entries of the published version
                        // list. A catalog entry with fewer entries fails on the index access.
                        SemanticVersion(it[0], it[1], it[2])
                    }
                    val latestMcuVersion = modelLatestStmFile.version.let {
                        SemanticVersion(it[0], it[1], it[2])
                    }

                    val currentWifiVersion = deviceFirmware.wifiFirmware.let {
                        // A device version string that fromVersionString cannot parse leaves both
                        // buttons unchanged for this emission.
                        SemanticVersion.fromVersionString(it) ?: return@subscribeBy
                    }
                    val currentMcuVersion = deviceFirmware.mcuFirmware.let {
                        SemanticVersion.fromVersionString(it) ?: return@subscribeBy
                    }

                    val dashboardState = model.lastDeviceState

                    // Case 1. Is the current WiFi module version equal to or newer than the latest WiFi Module version?
                    val latestWifiOnline = (dashboardState.connectionState.wifiStatus == WiFiConnectionStatus.ACCESS_POINT ||
                            dashboardState.connectionState.wifiStatus == WiFiConnectionStatus.WEBSOCKET) &&
                            dashboardState.grillMode.mode == GrillModeType.STANDBY

                    Timber.d("Connection state: '${dashboardState.connectionState}'")
                    Timber.d("Doing Wifi Version Check")
                    Timber.d("Wifi update available: '${currentWifiVersion < latestWifiVersion}'")

                    if (currentWifiVersion < latestWifiVersion && latestWifiOnline) {
                        // For example, a device at 1.2.3 with 1.3.0 published, while connected and
                        // in STANDBY, gets an enabled button that sends latestWifiFile. With 1.3.0
                        // installed, only the up-to-date label is shown.
                        binding.wifiUpdateAvailable.isEnabled = true
                        binding.wifiUpdateAvailable.setOnClickListener { onWifiUpdateClick(view, model, latestWifiFile) }
                    } else {
                        binding.wifiUpToDate.visibility = View.VISIBLE
                    }

                    // Case 2. Is the current MCU version equal to or newer than the latest MCU version?
                    Timber.d("Doing MCU Version Check: '$currentMcuVersion' '$latestMcuVersion'")

                    if (currentMcuVersion < latestMcuVersion && latestWifiOnline) {
                        // The MCU check also depends on latestWifiOnline, because the MCU update
                        // is sent through the same connection and needs the grill in STANDBY.
                        binding.mcuUpdateAvailable.isEnabled = true
                        binding.mcuUpdateAvailable.setOnClickListener { onMcuUpdateClick(view, model, latestMcuFile) }
                    } else {
                        binding.mcuUpToDate.visibility = View.VISIBLE
                    }

                }
            )
            .addTo(view.removed)
    }

    /**
     * Returns null when the fragment has no view, the activity has no auth, or the current session
     * holds no value.
     */
    private fun getSession(): UserSession? {
        return view
            ?.baseActivity
            ?.let { baseActivity ->
                baseActivity.auth
                    ?.currentSession
                    ?.let { optionalSession ->
                        optionalSession.valueOrNull()
                    }
            }
    }

    /**
     * Checks the session before the grill mode. Without a session the user sees the
     * not-authenticated message. With a session but a grill outside STANDBY, the callback is not
     * run and a snackbar explains why.
     */
    private fun checkSession(view: View, function: (UserSession) -> Unit) {
        when {
            getSession() != null -> when {
                view.baseActivity.getDeviceStateViewModel().lastDeviceState.grillMode.mode != GrillModeType.STANDBY -> view.baseActivity.snackBarLong(R.string.error_grill_not_in_standby)
                else -> function.invoke(getSession()!!)
            }
            else -> view.baseActivity.snackBarLong(R.string.error_not_authenticated)
        }
    }

    /**
     * Can run once per matching session emission. Each run only shows the layout again and
     * replaces the two click listeners, so repeated calls do no extra work.
     */
    private fun enableAdminFunction() {
        binding.apply {
            adminLayout.visibility = View.VISIBLE
            setMcuFirmware.setOnClickListener { onMcuFirmwareClick(it) }
            setEspFirmware.setOnClickListener { onEspFirmwareClick(it) }
        }
    }

    /**
     * Pushes the MCU firmware picker only after checkSession has confirmed a session and STANDBY
     * mode.
     */
    private fun onMcuFirmwareClick(view: View) {
        checkSession(view) { session ->
            PelnoLioConnectActivity.dialogStack.push(SetMcuFirmwareVG(PelnoLioConnectActivity.dialogStack, session))
        }
    }

    /**
     * Same gate as onMcuFirmwareClick, but pushes the ESP firmware picker.
     */
    private fun onEspFirmwareClick(view: View) {
        checkSession(view) { session ->
            PelnoLioConnectActivity.dialogStack.push(SetEspFirmwareVG(PelnoLioConnectActivity.dialogStack, session))
        }
    }

    /**
     * Does nothing if the view is already gone. Otherwise the device query runs on the IO
     * scheduler, and the result replaces the loading text and starts the comparison.
     */
    private fun renderCurrentVersion() {
        val currentView = view ?: return

        val model = currentView.baseActivity.getDeviceStateViewModel()
        val deviceModel = model.lastDeviceState.grillModel._id

        model.getDeviceFirmware()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    currentView.baseActivity
                        .snackBarLong(R.string.text_error_loading_firmware_version)
                },
                onSuccess = { df ->
                    Timber.d("Version: $df")
                    binding.wifiCurrentVersion.text = df.wifiFirmware
                    binding.mcuCurrentVersion.text = df.mcuFirmware
                    binding.wifiCurrentVersion.visibility = View.VISIBLE
                    binding.mcuCurrentVersion.visibility = View.VISIBLE
                    checkFirmware(currentView, df)
                }
            )
            .addTo(currentView.removed)
    }

    /**
     * Inflates without a parent container and stores the binding, so later callbacks can reach the
     * views.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingsSoftwareUpdatesBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen fetches the device's versions again.
        renderCurrentVersion()
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Placeholder text that stays until renderCurrentVersion's success handler writes the real
        // versions.
        binding.wifiCurrentVersion.text =
            resources.getString(R.string.loading_device_firmware)
        binding.mcuCurrentVersion.text =
            resources.getString(R.string.loading_device_firmware)

        view.findViewById<TextView>(R.id.title).setText(R.string.label_system_updates)
        // Both update buttons are shown but disabled. Only checkFirmware enables one and attaches
        // its click handler.
        binding.wifiUpdateAvailable.visibility = View.VISIBLE
        binding.mcuUpdateAvailable.visibility = View.VISIBLE

        binding.wifiUpdateAvailable.isEnabled = false
        binding.mcuUpdateAvailable.isEnabled = false

        // Each session value is mapped to a getSelf call, and switchMapSingle drops a pending
        // lookup when a newer session arrives. Only admin users, or any user in a debug build,
        // reach enableAdminFunction.
        view.baseActivity
            .auth
            .observeSession
            .mapValue
            .switchMapSingle { userSession ->
                userSession
                    .auth
                    .getSelf()
            }
            .subscribeOn(Schedulers.io())
            .filter { it.role == Role.ADMIN || BuildConfig.DEBUG }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = { enableAdminFunction() }
            )
            .addTo(view.removed)

        @Suppress("CheckResult")
        view.baseActivity
            .api
            .firmwares
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ firmwares ->
                Timber.d("Firmwares: $firmwares")
                // Publishing to the companion subject wakes any checkFirmware chain waiting in its
                // switchMap.
                cachedFirmwares.value = firmwares
            }, { Timber.e(it) })
            .addTo(view.removed)

        // onErrorComplete ends this watch quietly on error, so a failure stops later dialogs
        // without crashing.
        @Suppress("CheckResult")
        view.baseActivity
            .getDeviceStateViewModel()
            .updateInProgress
            .onErrorComplete()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isUpdating ->
                if (isUpdating) {
                    // Reads this.view again because the emission may arrive after the view is
                    // gone. In that case the dialog is skipped.
                    this.view?.let {
                        PelnoLioConnectActivity.dialogStack.push(
                            FirmwareUpdateVG(
                                PelnoLioConnectActivity.dialogStack,
                                it.baseActivity.kitchen.activeGrill
                            )
                        )
                    }
                } else {
                    Timber.d("There doesn't look to be an update in progress, not doing anything....")
                }
            }
            .addTo(view.removed)
    }

    companion object {

        /**
         * Starts as an empty catalog, so the lookups in checkFirmware return early until real data
         * arrives. It sits in the companion object, so every instance of this fragment shares the
         * last loaded catalog.
         */
        val cachedFirmwares = ValueSubject(
            Firmwares(
                esp = FirmwareSet(
                    emptyMap(),
                    emptyList()
                ),
                stm = emptyMap(),
            )
        )

        /**
         * Shows the loading indicator until sendWifiUpdate completes or fails, and hides it in
         * both cases. A failure also shows a snackbar.
         */
        private fun onWifiUpdateClick(view: View, deviceVM: DeviceStateViewModel, latestWifiFile: String) {
            view.showLoading()
            deviceVM.sendWifiUpdate(latestWifiFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        view.hideLoading()
                        view.baseActivity.snackBarLong(R.string.error_updating_grill)
                    },
                    onComplete = {
                        view.hideLoading()
                    }
                )
                .addTo(view.removed)
        }

        /**
         * Same flow as onWifiUpdateClick, but sends the MCU image through sendMcuUpdate.
         */
        private fun onMcuUpdateClick(view: View, deviceVM: DeviceStateViewModel, latestMcuFile: String) {
            view.showLoading()
            deviceVM.sendMcuUpdate(latestMcuFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        view.hideLoading()
                        view.baseActivity.snackBarLong(R.string.error_updating_grill)
                    },
                    onComplete = {
                        view.hideLoading()
                    }
                )
                .addTo(view.removed)
        }
    }
}
