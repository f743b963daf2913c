/*
 * Hosts the step-by-step migration flow for an old grill inside one screen. It creates a single
 * MigrationState and a private step stack that starts with MigrationCheckWifiConnection, and every
 * step it passes those to shares them. On each generate it shows that stack in the content area
 * and mirrors the state's title into the header. It also calls oldGrill.migrate(api).
 */
package com.pelnolio.iotconnect.ui.migration

import android.view.View
import com.pelnolio.api.Api
import com.pelnolio.iotconnect.databinding.ViewgenMigrationFromOldBinding
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.sdk.OldRemoteGrill
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import com.lightningkite.rx.viewgenerators.showIn
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo

class MigrateOldGrillVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    private val api: Api,
    private val oldGrill: OldRemoteGrill,
) : ViewGenerator {
    /**
     * Both subjects start as empty strings until a step sets them, and this one instance is shared
     * by every step.
     */
    private val migrationState = MigrationState(ValueSubject(""), ValueSubject(""))

    private val migrationStack: ValueSubject<List<ViewGenerator>> =
        ValueSubject<List<ViewGenerator>>(listOf()).apply {
            // Inside apply, this is the new migration stack, so the first step gets the outer
            // stack and its own step stack as separate arguments.
            push(
                MigrationCheckWifiConnection(
                    stack,
                    this,
                    oldGrill,
                    api,
                    migrationState
                )
            )
        }

    override fun generate(dependency: ActivityAccess): View {
        return ViewgenMigrationFromOldBinding.inflate(dependency.layoutInflater).apply {
            // The title is observed on the main thread before it is written to the view, and the
            // subscription is added to removed.
            migrationState.title.observeOn(AndroidSchedulers.mainThread()).subscribe {
                migrationStepTitle.text = it
            }.addTo(removed)

            migrationStack.showIn(this.migrationContent, dependency)

            // Runs on every generate call, so rebuilding this view calls migrate again.
            oldGrill.migrate(api)
        }.root
    }
}
