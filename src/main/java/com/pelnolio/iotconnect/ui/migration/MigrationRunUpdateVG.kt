/*
 * Drives the migration step that sends the update command to the old grill and then lets the user
 * report the outcome. generate sets the shared migration title and schedules one send of
 * oldGrill.migrate(api) 20 seconds after the view is built. It enables the success, failure and
 * resend buttons 40 seconds after the view is built, which is 20 seconds after that first send.
 * The companion functions take the generator as a parameter so they can reach its stacks and
 * grill. Every subscription is added to binding.removed.
 */
package com.pelnolio.iotconnect.ui.migration

import android.view.View
import logging.Logger
import com.pelnolio.api.Api
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.data.SemanticVersion
import com.pelnolio.iotconnect.databinding.RunMigrationBinding
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.sdk.RemoteGrillYeOldenTimes
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Objects
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class MigrationRunUpdateVG(
        private val rootStack: ValueSubject<List<ViewGenerator>>,
        private val stack: ValueSubject<List<ViewGenerator>>,
        private val api: Api,
        private val oldGrill: RemoteGrillYeOldenTimes,
        private val migrateState: MigrationState,
        private val espVersion: String
): ViewGenerator {

    override fun generate(dependency: ActivityAccess): View {
        val binding = RunMigrationBinding.inflate(dependency.layoutInflater)
        migrateState.title.value = binding.root.resources.getString(R.string.title_update_sent)

        Logger.c()

        // When fromVersionString returns null, the start version falls back to 1.1.1.
        val startVersion = SemanticVersion.fromVersionString(espVersion)
                ?: SemanticVersion(1, 1, 1)

        // The starting version is only rendered for the log
        startVersion.toString()
        Logger.c()

        // Enable the result buttons once the timer completes
        val countDownProgress = Observable.timer(40000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete()
                .doOnComplete {
                    // Because onErrorComplete comes before this step, a timer error also completes
                    // the stream, so the buttons are enabled on either path.
                    binding.updateSuccessful.isEnabled = true
                    binding.updateFailed.isEnabled = true
                    binding.resendCommand.isEnabled = true
                }
                .subscribe()
        countDownProgress.addTo(binding.removed)

        // Reporting success moves forward by pushing ManualMigrationSteps, which is given the same
        // stacks, api, grill and migration state.
        binding.updateSuccessful.setOnClickListener { openManualSteps(this, it) }

        binding.updateFailed.setOnClickListener { exitMigration(this, dependency, it) }

        // Resending passes showSnackBar = true, so the confirmation snackbar appears only for
        // resends and not for the automatic first send.
        binding.resendCommand.setOnClickListener { resendUpdate(this, binding, dependency, it) }

        // Send the update command once after a delay
        val delay = Observable.just(Unit)
                .delay(20000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    sendUpdateCommand(binding, dependency)
                }
        delay.addTo(binding.removed)
        return binding.root
    }

    companion object {
        private fun resendUpdate(
                vg: MigrationRunUpdateVG,
                binding: RunMigrationBinding,
                access: ActivityAccess,
                view: View
        ) = vg.sendUpdateCommand(binding, access, true)

        private fun exitMigration(
                vg: MigrationRunUpdateVG,
                access: ActivityAccess,
                view: View
        ) {
            //get rid of VG stack
            vg.stack.value = emptyList()
            // The stack is emptied before the back press, so no earlier migration step remains on
            // it when the back press is handled.
            access.performBackPress()
        }

        private fun openManualSteps(vg: MigrationRunUpdateVG, view: View) {
            vg.stack.push(
                    ManualMigrationSteps(vg.rootStack, vg.stack, vg.api, vg.oldGrill, vg.migrateState)
            )
        }
    }


    /**
     * Runs oldGrill.migrate(api) and keeps only its final emission through lastOrError. A stream
     * that fails, or completes without emitting, reaches onError, which only prints the stack
     * trace. On success, the snackbar is shown only when showSnackBar is true.
     */
    private fun sendUpdateCommand(
            binding: RunMigrationBinding,
            access: ActivityAccess,
            showSnackBar: Boolean = false
    ) {
        val sub = oldGrill.migrate(api)
                .lastOrError()
                .subscribeBy(
                        onSuccess = {
                            if (showSnackBar) {
                                access.snackBarLong(R.string.text_migration_update_command_re_sent)
                            }
                            Objects.toString(it)
                            Logger.c()
                        },
                        onError = {
                            it.printStackTrace()
                        }
                )
        sub.addTo(binding.removed)
    }
}
