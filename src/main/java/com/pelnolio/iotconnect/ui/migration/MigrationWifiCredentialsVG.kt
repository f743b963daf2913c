/*
 * One step of the grill migration. It shows the network chosen earlier, takes its password and
 * sends both to the old grill through connectWifi. Each progress status becomes progress text. An
 * error restores the form and shows a snackbar. Completion pushes MigrationRunUpdateVG onto the
 * same stack, passing the grill, the API, the shared MigrationState and the ESP version. The
 * subscription ends when the root view is removed.
 */
package com.pelnolio.iotconnect.ui.migration

import android.view.View
import com.pelnolio.WifiScanResult
import com.pelnolio.api.Api
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.MigrateSendWifiCredentialsBinding
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.sdk.MigrationStatus
import com.pelnolio.sdk.OldRemoteGrill
import com.pelnolio.sdk.RemoteGrillYeOldenTimes
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.android.visible
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Takes the password of the chosen network, sends both to the old grill and, once the grill is on
 * Wi-Fi, moves on to the update step.
 */
class MigrationWifiCredentialsVG(
    val rootStack: ValueSubject<List<ViewGenerator>>,
    val stack: ValueSubject<List<ViewGenerator>>,
    private val oldGrill: RemoteGrillYeOldenTimes,
    private val wifiResult: WifiScanResult,
    val api: Api,
    private val migrationState: MigrationState,
    private val espVersion: String
) : ViewGenerator {

    override fun generate(dependency: ActivityAccess): View {
        val binding = MigrateSendWifiCredentialsBinding.inflate(dependency.layoutInflater)
        // The title lives in the shared MigrationState, so it replaces the heading set by the
        // previous step.
        migrationState.title.value = binding.root.resources.getString(R.string.title_wifi_credentials)
        binding.selectedSsid.text = wifiResult.name
        binding.submitButton.setOnClickListener { onSendCredentialsClick(binding, dependency) }
        return binding.root
    }

    /**
     * Shows the form and the progress views in opposite states. Only the error path calls this
     * with false; on success the next step is pushed instead.
     */
    private fun showProgress(binding: MigrateSendWifiCredentialsBinding, sending: Boolean) {
        binding.form.visible = !sending
        binding.passwordInputLayout.visible = !sending
        binding.submitButton.visible = !sending
        binding.progressContainer.visible = sending
        binding.progressText.visible = sending
    }

    private fun onSendCredentialsClick(binding: MigrateSendWifiCredentialsBinding, dependency: ActivityAccess) {
        // Hiding the submit button blocks a second send until an error shows the form again.
        showProgress(binding, true)
        // The password is read at tap time and sent exactly as typed, including when it is empty.
        oldGrill.connectWifi(wifiResult.name, binding.wifiPass.text.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    binding.progressText.setText(
                        when (it.status) {
                            // Statuses not listed here, such as the ones reported while waiting,
                            // show the waiting text.
                            MigrationStatus.SendingSSID -> R.string.migration_status_sending_ssid
                            MigrationStatus.SendingPassword -> R.string.migration_status_sending_password
                            MigrationStatus.WifiConnected -> R.string.wifi_connect_success
                            else -> R.string.waiting_for_wifi_connection
                        }
                    )
                },
                onError = {
                    it.printStackTrace()
                    showProgress(binding, false)
                    dependency.snackBarLong(
                        if (it is OldRemoteGrill.WifiConnectionError) R.string.error_wifi_incorrect_credentials
                        else R.string.error_wifi_credentials
                    )
                },
                onComplete = {
                    stack.push(MigrationRunUpdateVG(rootStack, stack, api, oldGrill, migrationState, espVersion))
                }
            )
            .addTo(binding.root.removed)
    }
}
