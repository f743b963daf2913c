/*
 * Builds one manual migration step: it sets the shared migration title, offers a shortcut to the
 * Bluetooth settings, and on continue pushes MigrationConnectToNewSystem onto the step stack.
 * Every constructor value is passed on unchanged to that next step, so both screens work on the
 * same stacks, API, old grill and MigrationState.
 */
package com.pelnolio.iotconnect.ui.migration

import android.view.View
import com.pelnolio.api.Api
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.MigrationManualBinding
import com.pelnolio.sdk.RemoteGrillYeOldenTimes
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push

class ManualMigrationSteps(
    private val rootStack: ValueSubject<List<ViewGenerator>>,
    private val stack: ValueSubject<List<ViewGenerator>>,
    private val api: Api,
    private val oldGrill: RemoteGrillYeOldenTimes,
    private val migrationState: MigrationState,
) : ViewGenerator {
    override fun generate(dependency: ActivityAccess): View {
        return MigrationManualBinding.inflate(dependency.layoutInflater, null, false).apply {
            // The title goes into the shared MigrationState rather than into this layout, so any
            // observer of migrationState.title shows it; it is set again on every generate call.
            migrationState.title.value = root.resources.getString(R.string.label_migration)

            bluetoothSettings.setOnClickListener { dependency.baseActivity().goToBluetoothSettings() }
            continueButton.setOnClickListener {
                // The push goes onto stack, not rootStack, so the next step opens inside the same
                // step stack; rootStack is only handed forward.
                stack.push(
                    MigrationConnectToNewSystem(
                        rootStack,
                        stack,
                        api,
                        oldGrill,
                        migrationState
                    )
                )
            }
        }.root
    }
}
