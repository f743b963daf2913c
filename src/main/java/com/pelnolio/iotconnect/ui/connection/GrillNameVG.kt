/*
 * Builds the screen for naming a grill that has already been set up. When it is generated, it
 * selects the grill in the kitchen and loads the grill's current name into newGrillName. That
 * value fills the deviceName field and is bound both ways to the text input. When the user
 * confirms, the name is saved on the server and then in the kitchen. The grill is then selected
 * again with a new remote, and the app navigates to the dashboard. Every subscription is added to
 * binding.removed, so it ends when the view is removed.
 */
package com.pelnolio.iotconnect.ui.connection

import android.view.View
import androidx.core.view.children
import androidx.navigation.findNavController
import com.pelnolio.Grill
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.iotGrill
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.ccRemote
import com.pelnolio.iotconnect.databinding.ConnectionGrillNameBinding
import logging.CrashLogger
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.optionsPopTo
import com.pelnolio.iotconnect.utilities.serverMacToBleMac
import com.pelnolio.name
import com.pelnolio.sdk.IRemoteGrillV2
import com.google.android.material.snackbar.Snackbar
import com.lightningkite.lightningdb.ModificationBuilder
import com.lightningkite.lightningdb.path
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.bind
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.LoggerHolder

/**
 * isSettings chooses which destination is popped after a successful save. When titleProperty is
 * given, it receives the screen title.
 */
class GrillNameVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    private val remote: IRemoteGrillV2,
    val grill: Grill,
    private val titleProperty: ValueSubject<String>? = null,
    val isSettings: Boolean = false
) : ViewGenerator {

    /**
     * Set in generate from the activity's current session and read later by the confirm handler,
     * so generate must run before any save.
     */
    lateinit var userSession: UserSession

    /**
     * Stays empty until the detail request succeeds or falls back to a default name.
     */
    val newGrillName = ValueSubject("")

    override fun generate(dependency: ActivityAccess): View {
        val binding = ConnectionGrillNameBinding.inflate(dependency.layoutInflater)
        titleProperty?.value =
            dependency.context.resources.getString(R.string.title_name_grill)

        // Called before the detail request, whose error path reads kitchen.currentGrill.
        dependency.baseActivity().kitchen.selectGrill(
            remote,
            grill.iotGrill(
                grill._id.serverMacToBleMac(),
                false
            ),
            dependency
        )

        userSession = dependency.baseActivity().auth.currentSession.get()

        val kitchen = dependency.baseActivity().kitchen

        // retry(3) resubscribes up to three more times, so the error handler runs only after four
        // failed attempts.
        userSession.grill.detail(grill._id).retry(3)
            .subscribe({
                newGrillName.value = it.name

            }, {
                CrashLogger.loggingInstance().logException(
                    it,
                    "Error getting grill detail on GrillNameVG"
                )
                // The fallback name is the prefix plus the last four characters of the current
                // grill id. An id ending in "A1B2" gives the prefix followed by "A1B2", and with
                // no current grill the name is the prefix alone.
                newGrillName.value = dependency.context.resources.getString(
                    R.string.default_grill_name_prefix
                ) +
                        (kitchen.currentGrill?.grill?._id ?: "").takeLast(4)

            }).addTo(binding.removed)

        // Logs each status the remote emits for as long as the view exists.
        remote.mode.noErrorRetry
            .subscribe {
                LoggerHolder.logger.info("grillStatus: $it")
            }.addTo(binding.removed)

        // Copies each new name value into the deviceName field.
        newGrillName.subscribe { newGrillName ->
            binding.deviceName.setText(newGrillName)
        }.addTo(binding.removed)

        // Text the user types lands in newGrillName.value, which the confirm handler reads.
        newGrillName bind binding.newGrillName

        // The server modify runs first, and kitchen.nameGrill runs only if it succeeds. The
        // returned grill comes from the kitchen result, not from the server response.
        fun updateGrillName(updatedName: String): Single<Grill> {
            return userSession.grill.modify(
                grill._id,
                ModificationBuilder<Grill>().apply {
                    path<Grill>().name assign updatedName
                }.build()
            )
                .flatMap {
                    kitchen.nameGrill(updatedName, grill._id)
                        .map { iotGrill ->
                            iotGrill.grill
                        }
                }
        }

        fun errorSavingName() {
            // The snackbar is anchored to the first child view of the root layout.
            Snackbar.make(
                binding.root.children.first(),
                R.string.error_naming_grill,
                Snackbar.LENGTH_LONG
            ).show()
        }

        // The name is read at tap time. The request runs on the io scheduler, and results come
        // back on the main thread so the overlay can be changed there. The overlay is shown on
        // subscribe and hidden on both success and error.
        binding.confirm.setOnClickListener {
            updateGrillName(newGrillName.value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    binding.loadingOverlay.visibility = View.VISIBLE
                }
                .subscribeBy(
                    onError = {
                        binding.loadingOverlay.visibility = View.GONE
                        LoggerHolder.logger.error("Error updated grill name")
                        CrashLogger.loggingInstance().logException(
                            it,
                            "Error updated grill name"
                        )
                        errorSavingName()
                    },
                    onSuccess = { updatedGrill ->
                        binding.loadingOverlay.visibility = View.GONE

                        val grillId = updatedGrill._id.serverMacToBleMac()
                        val remote = dependency.baseActivity().ccRemote(userSession, updatedGrill, grillId)

                        kitchen.selectGrill(
                            remote,
                            updatedGrill.iotGrill(
                                grillId,
                                false
                            ),
                            dependency
                        )

                        try {
                            // The pop target depends on whether this screen was opened from
                            // settings or from the grill connection flow.
                            val nextFragmentId =
                                if (isSettings) R.id.settings else R.id.grillConnectionFragment

                            // Goes to the dashboard and pops the back stack up to and including
                            // the chosen destination. An IllegalStateException from navigation is
                            // caught, so the save that already succeeded is kept.
                            dependency.activity
                                .findNavController(R.id.navHost)
                                .navigate(
                                    R.id.actionGlobalDashboard, null,
                                    optionsPopTo(
                                        nextFragmentId,
                                        true
                                    )
                                )

                        } catch (e: IllegalStateException) {
                            // navigation failures are ignored
                        }
                    }
                ).addTo(binding.removed)
        }

        // The root view is returned right away, and names and saves arrive later through the
        // subscriptions above.
        return binding.root
    }
}
