/*
 * Shows firmware update progress for a grill and closes itself when the update finishes or fails.
 * generate subscribes to the grill's update status and moves the progress bar with each value. A
 * value of 100 or more means success and -1 means failure, while a stream error triggers a back
 * press. When ccGrill is null nothing is subscribed and the screen stays static.
 */
package com.pelnolio.iotconnect.ui.updates

import android.view.View
import androidx.transition.TransitionManager
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.SettingsInstallingUpdateBinding
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.pelnolio.sdk.IRemoteGrillValues
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.transition.StackTransition
import com.lightningkite.rx.viewgenerators.transition.UsesCustomTransition
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class FirmwareUpdateVG(
    val stack: ValueSubject<List<ViewGenerator>>,
    private val ccGrill: IRemoteGrillValues?,
    val onUpdateComplete: (() -> Unit)? = null,
) : ViewGenerator, UsesCustomTransition {

    override val transition: StackTransition
        get() = StackTransition.PULL_UP

    override fun generate(dependency: ActivityAccess): View {
        val binding = SettingsInstallingUpdateBinding.inflate(dependency.layoutInflater)

        // Values are delivered on the main thread because each one updates views in binding.
        ccGrill?.firmwareUpdateStatus?.noErrorRetry?.observeOn(AndroidSchedulers.mainThread())?.subscribeBy(
            onError = {
                Logger.d()
                dependency.performBackPress()
            },
            onNext = { nextValue ->
                binding.updateProgress.progress = nextValue.toInt()
                if (nextValue >= 100) {
                    // Animates the change to the success instructions, which stay visible for 5000
                    // ms before the stack is dismissed and onUpdateComplete runs.
                    TransitionManager.beginDelayedTransition(binding.root, null)
                    binding.userUpdateInstructions.text = binding.root.resources.getString(R.string.text_update_success_instructions)
                    binding.root.postDelayed({
                        stack.dismiss()
                        onUpdateComplete?.invoke()
                    }, 5000)
                }
                // -1 signals a failed update
                if (nextValue.toInt() == -1) {
                    // On failure the screen stays until the user acknowledges the alert, and it is
                    // dismissed half a second after that.
                    dependency.showAlertDialog(
                        messageRes = R.string.text_error_update_failed,
                    ) { di, _ ->
                        di.dismiss()
                        binding.root.postDelayed({ stack.dismiss() }, 500)
                    }
                }
            }
        )?.let {
            // The subscription is kept in binding.removed. When ccGrill or its status stream is
            // null, ?.let skips this step.
            binding.removed.add(it)
        }

        return binding.root
    }
}
