/*
 * Runs the grill Wi-Fi setup screen: it sends the entered network name and password to the grill,
 * watches the grill's connection status, and then moves on to naming, the dashboard or settings.
 * generate inflates the layout, sets currentSession, binds ssid and wifiPass to the fields and
 * wires the confirm button. A confirm runs onConfirmClick, which checks for a required update and
 * then calls sendWifiCredentialsToController to write the credentials and stream the connection
 * status. A connected status leads to onWifiConnected, either directly or through performUpdate,
 * the power-cycle prompt and waitForReconnect. Shared state is remoteGrill (which onWifiConnected
 * may replace), currentSession, selectedGrill (filled asynchronously) and the error callbacks
 * assigned at the end of generate.
 */
package com.pelnolio.iotconnect.ui.connection

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.View
import androidx.navigation.findNavController
import com.pelnolio.BleConfig
import com.pelnolio.PelnoLioCharacteristic
import com.pelnolio.Grill
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.WifiScanResult
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.IotGrill
import com.pelnolio.iotconnect.appstate.iotGrill
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.ccRemote
import com.pelnolio.iotconnect.databinding.ConnectionGrillWifiBinding
import com.pelnolio.iotconnect.skipWifiWarning
import com.pelnolio.iotconnect.ui.updates.FirmwareUpdateVG
import logging.CrashLogger
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.clearFocus
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.optionsPopTo
import com.pelnolio.iotconnect.utilities.remoteRequiresUpdate
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.serverMacToBleMac
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.pelnolio.iotconnect.utilities.showLoading
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.iotconnect.utilities.valueOrNull
import com.pelnolio.iotconnect.utilities.wifiMac
import com.pelnolio.sdk.IRemoteGrillV2
import com.pelnolio.sdk.IRemoteGrillV2Authenticated
import com.pelnolio.sdk.RemoteGrillV2Authenticated
import com.pelnolio.sdk.claimGrill
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.bind
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.pop
import com.lightningkite.rx.viewgenerators.post
import com.lightningkite.rx.viewgenerators.push
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * A null selectedWifi gives an empty network name and treats the network as secured. remoteGrill
 * is a var because onWifiConnected swaps it for a session-backed remote before choosing where to
 * go.
 */
class SetupWifiVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    private var remoteGrill: IRemoteGrillV2,
    selectedWifi: WifiScanResult?,
    private val args: SetupWifiArgs
) : ViewGenerator {

    /**
     * Bound two-way to the network name field in generate; the value is trimmed only when it is
     * sent.
     */
    private val ssid = ValueSubject(selectedWifi?.name ?: "")
    /**
     * A missing scan result counts as secured, so the password field stays visible unless the scan
     * reported an open network.
     */
    private var securedNetwork = selectedWifi?.secured ?: true
    private val wifiPass = ValueSubject("")
    val isSettings: Boolean = args.isSettings
    val bleId: String = args.bleId
    /**
     * Holds the credential-write subscription, added in doOnSubscribe, so a new confirm or a
     * successful claim can cancel a send still in flight. clear() disposes the contents but leaves
     * the container usable.
     */
    private val sendWIfiDisposable = CompositeDisposable()

    /**
     * Assigned at the end of generate so they capture dependency. They are called with ?. and do
     * nothing while still null.
     */
    private var errorConnectingGrillToServer: (() -> Unit)? = null
    private var errorSendingWifiCredentials: (() -> Unit)? = null
    private var errorGettingGrillDetails: (() -> Unit)? = null
    /**
     * Filled from the first emission of kitchen.selectedGrill in generate. While it is null,
     * onWifiConnected skips the BLE-only settings branch.
     */
    private var selectedGrill: IotGrill? = null
    /**
     * Set at the start of generate; every method that reads it runs only after generate.
     */
    private lateinit var currentSession: Optional<UserSession>

    /**
     * Fetches the grill's details on the io scheduler, with retry(2) giving up to three attempts.
     * On success it builds a session remote for bleId and pushes the naming screen. The
     * subscription ends when the view is removed.
     */
    private fun getGrillAndNavigate(remote: IRemoteGrillV2Authenticated, view: View) {
        remote
                .grill
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribeBy(onError = {
                    view.hideLoading()
                    errorGettingGrillDetails?.invoke()
                }, onNext = { grill ->
                    view.hideLoading()

                    val cc = view.baseActivity.ccRemote(currentSession.get(), grill, bleId)

                    stack.push(
                        GrillNameVG(
                            stack = stack,
                            remote = cc,
                            grill = grill,
                            isSettings = isSettings
                        )
                    )
                }).addTo(view.removed)
    }

    /**
     * Used when the remote has no authenticated side, so no claim or naming step happens.
     */
    private fun goToDashboard(dependency: ActivityAccess) {
        // The default name is the prefix plus the last five characters of the uppercased Wi-Fi
        // MAC. For example, "aa:bb:cc:dd:ee:ff" gives prefix + "EE:FF".
        val name =
            dependency.context.resources.getString(R.string.default_grill_name_prefix) +
                    bleId.wifiMac().uppercase().takeLast(5)
        val grill = Grill(
            _id = bleId.wifiMac().replace(":", ""),
            name = name
        )

        // Selects the grill in the kitchen through the current remote, converting the server-form
        // id back to the BLE MAC form.
        dependency.baseActivity()
            .kitchen
            .selectGrill(
                remoteGrill,
                grill.iotGrill(grill.macAddress.serverMacToBleMac(), false),
                dependency
            )

        // Popping up to and including grillConnectionFragment keeps Back from returning to the
        // setup flow.
        dependency.activity.findNavController(R.id.navHost).navigate(
            R.id.actionGlobalDashboard, null, optionsPopTo(
                R.id.grillConnectionFragment, true
            )
        )
    }

    private fun goToNameVG(dependency: ActivityAccess, remote: IRemoteGrillV2Authenticated, view: View) {
        // Only the app with this package name, when configured for Kingsford, disconnects the
        // device, switches the BLE config to PelnoLio and shows the Kingsford error screen instead
        // of naming.
        if (dependency.baseActivity().packageName == "com.pelnolio.iotgrill" && PelnoLioCharacteristic.bleConfig == BleConfig.Kingsford) {
            // Disposing the view's subscriptions and the send stops later status items from
            // calling onWifiConnected again once this screen has handed off.
            view.removed.dispose()
            sendWIfiDisposable.clear()

            // The device is disconnected and the BLE config reset before the error screen is
            // pushed, so that screen starts with the PelnoLio config.
            dependency.baseActivity().getDeviceStateViewModel().disconnect()

            PelnoLioCharacteristic.bleConfig = BleConfig.PelnoLio

            stack.push(
                HandleKingsfordError(
                    stack,
                    currentSession.get(),
                    remote,
                    bleId,
                    isSettings
                )
            )

            return
        }

        // Every other app build or BLE config takes the normal path: fetch the grill details, then
        // open naming.
        getGrillAndNavigate(remote, view)
    }

    /**
     * Entered from the WEBSOCKET or ACCESS_POINT status and after the post-update reconnect. It
     * picks one of four outcomes: BLE-only settings claim, a settings snackbar, the dashboard, or
     * claim then naming.
     */
    private fun onWifiConnected(dependency: ActivityAccess, view: View) {
        Logger.log()

        // With a session, remoteGrill becomes a session remote keyed by the colon-free MAC;
        // without one, the existing remote stays. Whether its authenticated side is null then
        // chooses between the dashboard and the claim.
        remoteGrill = if (currentSession.isPresent) {
            val grillDetails = Grill(_id = bleId.wifiMac().replace(":", ""))
            dependency.baseActivity().ccRemote(currentSession.get(), grillDetails, bleId)
        } else {
            remoteGrill
        }
        Logger.logInfo()

        // In settings, a grill that was BLE-only gets its flag cleared, is selected through an
        // authenticated remote and is claimed before naming. With no session the screen returns to
        // settings instead. The return keeps the general branches below from also running.
        if (selectedGrill != null && isSettings) {
            if (selectedGrill!!.bleOnly) {
                dependency.baseActivity().kitchen.updateBleOnly(selectedGrill!!, false)
                val session = dependency.baseActivity().auth.currentSession
                if (session.isPresent) {
                    // The cast requires ccRemote to return a RemoteGrillV2Authenticated here; any
                    // other type throws ClassCastException.
                    val remoteG = dependency.baseActivity().ccRemote(session.get(), selectedGrill!!.grill, selectedGrill!!.grill._id.serverMacToBleMac()) as RemoteGrillV2Authenticated
                    dependency.baseActivity().kitchen.selectGrill(remoteG, selectedGrill!!.grill, dependency, false)

                    // Claim grill then set the name
                    dependency.baseActivity().claimGrill(session.get(), selectedGrill!!.bleId)
                            .subscribe(
                                {
                                    // Stops the status stream before navigating so it cannot fire
                                    // this method again.
                                    sendWIfiDisposable.clear()
                                    goToNameVG(dependency, remoteG, view)
                                },
                                {
                                    dependency.showAlertDialog(R.string.text_error_adding_grill_to_account)
                                    it.printStackTrace()
                                }
                            ).addTo(view.removed)

                } else {
                    popToSettings(dependency)
                }
                return
            }
        }

        // In settings with a non-BLE-only or unknown grill, only a success snackbar is shown, and
        // popToSettings is passed as its callback.
        if (isSettings) {
            dependency.snackBarLong(R.string.wifi_connect_success) {
                popToSettings(dependency)
            }
        } else if (
            remoteGrill.authenticated == null
        ) {
            goToDashboard(dependency)

        } else {
            // In this branch the authenticated side is non-null, which the !! below relies on. A
            // claim failure shows an alert and stays on this screen.
            dependency.claimGrill(currentSession.get(), bleId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            goToNameVG(dependency, remoteGrill.authenticated!!, view)
                        },
                        {
                            dependency.showAlertDialog(R.string.text_error_adding_grill_to_account)
                            Logger.logFailure()
                        }
                    ).addTo(view.removed)
        }
    }

    //**** FIRMWARE UPDATE **************************************************************************************************

    private fun performUpdate(binding: ConnectionGrillWifiBinding) {
        with(binding) {
            Logger.log()
            root.baseActivity.auth.espFileForForcedUpdate
                    .flatMap { espFile ->
                        Logger.log()
                        remoteGrill.setFirmwareUpdateWifi(espFile)
                    }
                    .retry(3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess {
                        root.hideLoading()
                        PelnoLioConnectActivity.dialogStack.push(
                            FirmwareUpdateVG(
                                PelnoLioConnectActivity.dialogStack,
                                remoteGrill
                            ) {
                                // After the update the power-cycle prompt is shown; confirming
                                // the prompt starts the reconnect wait.
                                promptUserToPowerCycle(binding, remoteGrill)
                            }
                        )
                    }
                    .subscribe(
                        { },
                        { throwable ->
                            root.hideLoading()
                            root.baseActivity.showAlertDialog(R.string.error_starting_updating)
                            Logger.logWarning()

                            CrashLogger.loggingInstance()
                                .logException(throwable, "Error occurred when attempting to perform Forced update.")
                        }
                    ).addTo(removed)
        }
    }

    //    **** WIFI CREDENTIALS *************************************************************************************************
    private fun onSkipWifiClick(dependency: ActivityAccess, vg: SetupWifiVG) {
        // Hands this generator's bleId and current remote to the skip-Wi-Fi warning.
        dependency.baseActivity().skipWifiWarning(vg.bleId, vg.remoteGrill)
    }

    private fun onChangeWifiClick(vg: SetupWifiVG) {
        // Pops this generator so the previous screen, such as the network list, is shown again.
        vg.stack.pop()
    }

    private fun popToSettings(dependency: ActivityAccess) {
        // Pops back to the settings destination while keeping settings itself on the stack.
        dependency.baseActivity().findNavController(R.id.navHost).popBackStack(R.id.settings, false)
    }

    private fun promptUserToPowerCycle(binding: ConnectionGrillWifiBinding, remoteGrill: IRemoteGrillV2) {
        with(binding) {
            // The reconnect wait starts only after the user confirms the dialog, which gives them
            // time to power-cycle the grill.
            root.baseActivity.showAlertDialog(
                R.string.text_update_complete_power_cycle,
                dialogListener = DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    waitForReconnect(binding, remoteGrill)
                })
        }
    }

    private fun sendWifiCredentialsToController(
        binding: ConnectionGrillWifiBinding,
        dependency: ActivityAccess,
        updateRequired: Boolean,
        networkUnsecured: Boolean
    ) {
        // Clearing first stops an earlier send so two writes do not interleave when confirm runs
        // again.
        sendWIfiDisposable.clear()
        CrashLogger.loggingInstance().logMessage("SetupWifiVG Send WIFI Credentials")

        // The trimmed SSID is written first, then the password after a 500 ms pause.
        remoteGrill.setWifiSsid(ssid.value.trim())
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap {
                    remoteGrill.setWifiPassword(wifiPass.value.trim())
                }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // Put after subscribeOn so the stored Disposable is the one that clear() can
                    // use to cancel the whole chain.
                    sendWIfiDisposable.add(it)
                }
                .delay(5000, TimeUnit.MILLISECONDS)
                .flatMapObservable {
                    remoteGrill.wifiConnectionStatus.noErrorRetry
                }
                .timeout(50, TimeUnit.SECONDS).doOnDispose {
                    post {
                        binding.root.hideLoading()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        binding.root.hideLoading()
                        sendWIfiDisposable.clear()
                        Logger.logFailure()
                        if (it is TimeoutException) {
                            Logger.logError()
                            errorSendingWifiCredentials?.invoke()
                        }
                    },
                    onNext = {
                        Logger.log()
                        when (it) {
                            WiFiConnectionStatus.CREDENTIAL_FAIL -> showWifiCredentialsFailed(binding, dependency)
                            WiFiConnectionStatus.ACCESS_POINT -> {
                                if (updateRequired) performUpdate(binding)
                                else {
                                    Logger.logInfo()
                                    onWifiConnected(dependency, binding.root)
                                }
                            }
                            WiFiConnectionStatus.WEBSOCKET -> {
                                Logger.logInfo()
                                onWifiConnected(dependency, binding.root)
                            }
                            else -> {}
                        }
                    }
                ).addTo(binding.removed)
    }

    private fun showWifiCredentialsFailed(binding: ConnectionGrillWifiBinding, dependency: ActivityAccess) {
        binding.root.hideLoading()
        dependency.showAlertDialog(R.string.error_wifi_incorrect_credentials)
    }

    private fun waitForReconnect(binding: ConnectionGrillWifiBinding, remoteGrill: IRemoteGrillV2) {
        // Reads the status once with a 30 s timeout; any value at all counts as reconnected and
        // calls onWifiConnected. A timeout or error only hides the loading indicator.
        with(binding) {
            root.showLoading()
            remoteGrill.wifiConnectionStatus
                    .read
                    .subscribeOn(Schedulers.io())
                    .timeout(30, TimeUnit.SECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess {
                        onWifiConnected(root.baseActivity, root)
                    }
                    .subscribeBy(
                        onError = {
                            root.hideLoading()
                        }
                    ).addTo(removed)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun generate(dependency: ActivityAccess): View {
        val binding = ConnectionGrillWifiBinding.inflate(dependency.layoutInflater)
        // Must be set before any path that reads currentSession, including the automatic confirm
        // below.
        currentSession = dependency.baseActivity().auth.currentSession

        Logger.log()
        // take(1) records only the current selection and then completes.
        dependency.baseActivity().kitchen.selectedGrill
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { singleGrill ->
                        selectedGrill = singleGrill
                        Logger.log()
                    },
                    {
                        Logger.logFailure()
                    }
                ).addTo(binding.removed)

        binding.grillNetworkName.setText(ssid.value)
        // The network name is editable only when the user chose to enter the network by hand.
        binding.grillNetworkName.isEnabled = args.manualNetwork

        binding.changeWifi
            .setOnClickListener { onChangeWifiClick(this) }

        wifiPass.bind(binding.grillWifiPassword)
        ssid.bind(binding.grillNetworkName)

        // For an open network the password is forced empty and the confirm and skip buttons are
        // hidden; the automatic click below sends the credentials instead.
        if (!securedNetwork) {
            wifiPass.value = ""
            binding.passwordInputLayout.visibility = View.INVISIBLE
            binding.confirm.visibility = View.GONE
            binding.skipButton.visibility = View.GONE
        }

        binding.skipButton
            .apply {
                // Skipping is offered only during first setup, not in settings.
                visibility = if (!isSettings) View.VISIBLE else View.GONE
            }
            .setOnClickListener { onSkipWifiClick(dependency, this) }

        // Keeps a subscription to the grill's mode open for as long as the view exists.
        remoteGrill.mode
                .noErrorRetry
                .subscribe().addTo(binding.removed)

        // With a bleId, the shown name uses the same prefix and last-five-character rule as
        // goToDashboard.
        if (bleId.isNotEmpty()) {
            val macAddress = bleId.wifiMac().uppercase()

            binding.deviceName.text =
                dependency.context.resources.getString(R.string.default_grill_name_prefix) +
                        macAddress.takeLast(5)

        } else {
            // Without a bleId, the name comes from the device-state grill, or the default name if
            // none is present.
            val grill = dependency.baseActivity().getDeviceStateViewModel().grill.value.valueOrNull()

            binding.deviceName.text = grill?.grill?.name
                ?: dependency.context.resources.getString(R.string.default_grill_name)
        }

        // Debounce emits only after 500 ms without another tap, so repeated taps send the
        // credentials once. retry() resubscribes if the click stream errors. Because of the delay,
        // the automatic click below runs after the error callbacks are assigned.
        binding.confirm.clicks()
                .debounce(500, TimeUnit.MILLISECONDS)
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onConfirmClick(dependency, binding)
                }.addTo(binding.removed)

        // If the network is unsecured, we can immediately proceed onConfirmClick, since there is no
        // need for the user to input a password.
        if (!securedNetwork) binding.confirm.performClick()

        errorConnectingGrillToServer = {
            dependency.snackBarLong(R.string.error_connecting_device_to_server)
        }
        errorSendingWifiCredentials = {
            dependency.showAlertDialog(R.string.error_wifi_credentials)
        }
        errorGettingGrillDetails = {
            dependency.showAlertDialog(R.string.error_getting_grill_details)
        }

        return binding.root
    }

    /**
     * Clears focus to close the keyboard, asks the grill whether an update is required, then sends
     * the credentials with that answer. Loading is shown on subscribe through post. An error hides
     * it and shows the grill-details error.
     */
    private fun onConfirmClick(dependency: ActivityAccess, binding: ConnectionGrillWifiBinding) {
        dependency.activity.window.clearFocus()
        remoteGrill.remoteRequiresUpdate()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { post { binding.root.showLoading() } }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { updateRequired ->
                    sendWifiCredentialsToController(binding, dependency, updateRequired, false)
                }
                .subscribeBy(
                    onError = {
                        binding.root.hideLoading()
                        Logger.logFailure()
                        errorGettingGrillDetails?.invoke()
                    }
                ).addTo(binding.removed)
    }
}
