/*
 * Builds a troubleshooting screen that shows the signed-in user, the phone's network and app
 * version, and the selected grill's firmware, Wi-Fi and connection state. generate inflates the
 * layout, wires the two buttons, then fills the user, phone and grill sections in that order. Each
 * section either sets text once or binds an Rx stream to a TextView so the value updates live. The
 * shared navigation stack is only used to push the websocket troubleshooting screen.
 */
package com.pelnolio.iotconnect.ui.settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.pelnolio.User
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.FragmentTroubleShootConfigurationBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.sdk.BleConnectionStatus
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.into
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.android.resources.ViewStringResource
import com.lightningkite.rx.android.resources.setText
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.LoggerHolder
import java.util.Optional

class TroubleshootingInfoVG(
    private val stack: ValueSubject<List<ViewGenerator>>
) : ViewGenerator {
    override fun generate(dependency: ActivityAccess): View {
        val view = dependency.layoutInflater.inflate(R.layout.fragment_trouble_shoot_configuration, null, false)
        val binding = FragmentTroubleShootConfigurationBinding.bind(view)

        view.findViewById<View>(R.id.doneButton).setOnClickListener { onDoneButtonClicked(it) }
        // The session is an Optional; when it is empty, the user section shows guest labels
        // without any network call.
        val currentSession = dependency.baseActivity().auth.currentSession
        populateUserData(binding, currentSession)
        populatePhoneData(binding, dependency)
        populateGrillData(binding, dependency)

        binding.troubleshootWebsocket.setOnClickListener { onTroubleshootWebsocketClicked() }

        return view
    }

    private fun populateGrillData(binding: FragmentTroubleShootConfigurationBinding, dependency: ActivityAccess) {
        // Stream of the selected remote; each switchMap below drops the previous remote's inner
        // stream when the selection changes, so labels follow only the current grill.
        val grill = dependency.baseActivity().kitchen.selectedRemote

        dependency.baseActivity().kitchen.selectedGrill
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { LoggerHolder.logger.log() },
                onNext = {
                    binding.bluetoothId.text = it.bleId
                    binding.nickname.text = it.grill.name
                }
            )
            .addTo(binding.removed)

        // onErrorReturnItem swaps an error for "N/A" and then completes, so the label stops
        // updating after the first failure.
        grill.switchMap { it.wifiFirmware.observe }.onErrorReturnItem("N/A").into(binding.esp32Version, TextView::setText)

        grill.switchMap { it.mcuFirmware.observe }.onErrorReturnItem("N/A").into(binding.stm32Version, TextView::setText)

        // RSSI is not a string, so it is converted with toString; an error writes "N/A" directly
        // instead of emitting a fallback item.
        grill.switchMap { it.wifiRssi.observe }
            .subscribeBy(
                onError = { binding.wifiRssi.text = "N/A" },
                onNext = { binding.wifiRssi.text = it.toString() }
            )
            .addTo(binding.root.removed)

        grill.switchMap { it.wifiSsid.observe }.onErrorReturnItem("N/A").into(binding.wifiNetwork, TextView::setText)

        // Read once rather than observed, so it does not refresh; with no current status the safe
        // call yields null and the label reads "null".
        binding.lastHeartBeat.text = dependency.baseActivity().kitchen.currentConnectionStatus?.heartBeatActive.toString()
    }


    private fun populatePhoneData(binding: FragmentTroubleShootConfigurationBinding, dependency: ActivityAccess) {
        // Falls back to "No Network" when there is no connected network or its ssid is null.
        binding.phoneNetwork.text = (binding.root.baseActivity.getWifiService().connectedNetwork?.ssid ?: "No Network")
        val grill = dependency.baseActivity().kitchen.selectedRemote
        val bluetoothStatus = grill
            .switchMap {
                // Starting with DISCONNECTED lets the label show a value before the connector
                // emits anything.
                it.connector.bleConnectionStatus().startWithItem(BleConnectionStatus.DISCONNECTED)
            }
            .map {
                // Only CONNECTED counts as connected; every other BLE status shows as
                // disconnected.
                when (it) {
                    BleConnectionStatus.CONNECTED -> ViewStringResource(R.string.label_connected)
                    else -> ViewStringResource(R.string.label_disconnected)
                }
            }
        bluetoothStatus.into(binding.bluetoothConnection, TextView::setText)

        grill.switchMap {
            // combineLatest waits for both sources, so the start items let it emit at once.
            // Websocket wins over BLE: ws=true with BLE disconnected shows network connected,
            // while ws=false with BLE connected shows BLE.
            Observable.combineLatest(
                it.connector.bleConnectionStatus().startWithItem(BleConnectionStatus.DISCONNECTED),
                it.connector.connectedWebsocket().startWithItem(false),
            ) { ble, ws ->
                if (ws) {
                    ViewStringResource(R.string.label_network_connected)
                } else if (ble == BleConnectionStatus.CONNECTED) {
                    ViewStringResource(R.string.label_ble)
                } else {
                    ViewStringResource(R.string.no_connection)
                }
            }
        }.into(binding.connectionType, TextView::setText)

        // Holds the app's own versionName, looked up from its package info with flags 0.
        val versionCode = binding.root.context.packageManager.getPackageInfo(binding.root.context.packageName, 0).versionName
        binding.appVersion.text = versionCode

        // With no start items, this label stays empty until both the websocket and internet
        // streams have emitted. It reads "true" only when both values are true.
        grill.switchMap { remote ->
            Observable.combineLatest(
                remote.connector.connectedWebsocket(),
                PelnoLioConnectActivity.networkCapabilityInternet
            ) { ws, net ->
                ws && net
            }
        }.map {
            it.toString()
        }.into(binding.shadowConnection, TextView::setText)
    }

    private fun populateUserData(
        binding: FragmentTroubleShootConfigurationBinding,
        currentSession: Optional<UserSession>
    ) {
        if (currentSession.isPresent) {
            // getSelf runs on the io scheduler, and its result comes back on the main thread
            // because it sets TextViews. Any failure falls back to the unauthenticated labels.
            currentSession.get().auth.getSelf()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        userNotAuthenticated(binding)
                    },
                    onSuccess = {
                        userAuthenticated(binding, it)
                    }
                )
                .addTo(binding.removed)
        } else {
            userNotAuthenticated(binding)
        }
    }

    private fun userAuthenticated(binding: FragmentTroubleShootConfigurationBinding, user: User) {
        binding.userStatusValue.text = binding.root.resources.getString(R.string.label_authenticated)
        binding.userEmail.text = user.email
        binding.userIdValue.text = user._id.toString()
    }

    private fun userNotAuthenticated(binding: FragmentTroubleShootConfigurationBinding) {
        binding.userStatusValue.text = binding.root.resources.getString(R.string.label_unauthenticated)
        binding.userEmail.text = binding.root.resources.getString(R.string.label_guest)
        binding.userIdValue.text = binding.root.resources.getString(R.string.no_user_id)
    }

    private fun onDoneButtonClicked(view: View) {
        doneClicked(view)
    }

    private fun onTroubleshootWebsocketClicked() {
        // The new screen gets the same stack, so it can navigate further or pop back here.
        stack.push(TroubleshootWebsocket(stack))
    }

    /**
     * Expects the view's context to be an Activity, because the cast throws otherwise. The back
     * press is handed to that Activity.
     */
    private fun doneClicked(view: View) {
        (view.context as Activity).onBackPressed()
    }
}
