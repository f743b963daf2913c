/*
 * Lists the Wi-Fi networks found by the old grill and lets the user pick one for the migration.
 * generate subscribes to oldGrill.scanWifi on the io scheduler and adds every emission to
 * wifiResults. On the main thread it publishes a copy with duplicate names removed through
 * wifiListValue. That subject drives both the progress-or-list visibility and the rows rendered by
 * showIn. Tapping a row pushes MigrationWifiCredentialsVG with the chosen result and this step's
 * stacks, grill, api, state and espVersion.
 */
package com.pelnolio.iotconnect.ui.migration

import android.view.View
import logging.Logger
import com.pelnolio.WifiScanResult
import com.pelnolio.api.Api
import com.pelnolio.iotconnect.databinding.ConnectionListItemWifiDeviceBinding
import com.pelnolio.iotconnect.databinding.MigrateSelectWifiBinding
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.sdk.RemoteGrillYeOldenTimes
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.android.showIn
import com.lightningkite.rx.android.visible
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class MigrationSelectWifiVG(
        val rootStack: ValueSubject<List<ViewGenerator>>,
        val stack: ValueSubject<List<ViewGenerator>>,
        private val oldGrill: RemoteGrillYeOldenTimes,
        val api: Api,
        private val migrationState: MigrationState,
        private val espVersion: String
) : ViewGenerator {

    /**
     * Holds every scan emission received so far, duplicates included; only wifiListValue has
     * duplicate names removed.
     */
    var wifiResults = mutableListOf<WifiScanResult>()
    /**
     * Starts empty, so the progress indicator shows and the list stays hidden until the first scan
     * result arrives.
     */
    private val wifiListValue = ValueSubject(listOf<WifiScanResult>())

    override fun generate(dependency: ActivityAccess): View {
        val binding = MigrateSelectWifiBinding.inflate(dependency.layoutInflater)

        // distinctBy keeps the first result seen for each name. If earlier emissions gave A and B
        // and a later one gives A and C, the list becomes A, B, C. A scan error is only logged.
        val wifiScanUpdates = oldGrill.scanWifi()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            wifiResults += it
                            wifiListValue.value = wifiResults.distinctBy { it.name }
                        },
                        onError = {
                            Logger.d()
                        }
                )
        wifiScanUpdates.addTo(binding.removed)

        val progressVisibility = wifiListValue.map { it.isEmpty() }
        progressVisibility.subscribe { empty ->
            binding.wifiList.visible = !empty
            binding.progress.visible = empty
        }.addTo(binding.removed)

        wifiListValue.showIn(binding.wifiList) {
            // Each row inflates its own binding, and its subscription is added to
            // binding.root.removed rather than to binding.removed.
            val itemBinding = ConnectionListItemWifiDeviceBinding.inflate(dependency.layoutInflater, null, false)
            it.subscribeBy(
                    onNext = { wifiResult ->
                        itemBinding.wifiName.text = wifiResult.name
                        itemBinding.wifiName.setOnClickListener { view ->
                            openWifiCredentials(this@MigrationSelectWifiVG, wifiResult, view)
                        }
                    },
                    onError = {
                        Logger.d()
                    }
            ).addTo(binding.root.removed)
            itemBinding.root
        }

        return binding.root
    }

    companion object {
        private fun openWifiCredentials(vg: MigrationSelectWifiVG, wifiResult: WifiScanResult, view: View) {
            vg.stack.push(MigrationWifiCredentialsVG(
                    vg.rootStack,
                    vg.stack,
                    vg.oldGrill,
                    wifiResult,
                    vg.api,
                    vg.migrationState,
                    vg.espVersion
            ))
        }
    }
}
