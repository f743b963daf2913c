/*
 * Builds a screen that lets the user open the Bluetooth settings or retry claiming the grill
 * identified by bleId. A retry claims the grill for the session, builds a remote from the claimed
 * grill, selects it in the activity's kitchen and starts the device-state connection. It then
 * replaces this screen on the stack with GrillNameVG. A failed claim is logged and shows an alert
 * whose button ends the activity. The claim subscription is added to the binding's removed
 * disposables, so it is disposed with the view.
 */
package com.pelnolio.iotconnect.ui.connection

import android.view.View
import androidx.transition.TransitionManager
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.ccRemote
import com.pelnolio.iotconnect.databinding.HandleKingsfordErrorBinding
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.pelnolio.sdk.IRemoteGrillV2Authenticated
import com.pelnolio.sdk.claimGrill
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import logging.CrashLogger
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Handles the Kingsford error: offers the Bluetooth settings and a retry of the grill claim.
 */
class HandleKingsfordError(
    val stack: ValueSubject<List<ViewGenerator>>,
    val session: UserSession,
    private val remote: IRemoteGrillV2Authenticated,
    val bleId: String,
    private val isSettings: Boolean
) : ViewGenerator {
    private fun reEstablishConnection(
        binding: HandleKingsfordErrorBinding,
        dependency: ActivityAccess
    ) {
        // Animates the reConnecting indicator appearing, so the user sees progress while the claim
        // runs.
        TransitionManager.beginDelayedTransition(binding.root)
        binding.reConnecting.visibility = View.VISIBLE
        dependency.baseActivity().claimGrill(session, bleId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { grill ->
                    val v = dependency.baseActivity().ccRemote(session, grill, bleId)
                    dependency.baseActivity().kitchen.selectGrill(v, grill, dependency, false)
                    dependency.baseActivity().getDeviceStateViewModel().connect()
                    // Removing this instance before pushing keeps Back on the name screen from
                    // returning here. This class does not override equals, so remove matches this
                    // exact object.
                    stack.value = stack.value.toMutableList().apply {
                        remove(this@HandleKingsfordError)
                    }
                    stack.push(GrillNameVG(stack, v, grill, null, isSettings))
                },
                {
                    CrashLogger.loggingInstance().logException(it, null)

                    dependency.baseActivity().showAlertDialog(
                        R.string.label_error_reconnecting,
                        R.string.label_ok,
                        false,
                    ) { dialog, _ ->
                        dialog.dismiss()
                        // Confirming the error closes the whole activity rather than returning to
                        // this screen.
                        dependency.baseActivity().finish()
                    }
                }
            )
            .let { it.addTo(binding.removed) }
    }

    /**
     * Only wires the two buttons, so no claim starts until continueButton is tapped. Each tap
     * starts another claim.
     */
    override fun generate(dependency: ActivityAccess): View {
        val binding = HandleKingsfordErrorBinding.inflate(dependency.layoutInflater)

        binding.bluetoothSettings.setOnClickListener {
            dependency.baseActivity().goToBluetoothSettings()
        }
        binding.continueButton.setOnClickListener {
            reEstablishConnection(binding, dependency)
        }

        return binding.root
    }
}
