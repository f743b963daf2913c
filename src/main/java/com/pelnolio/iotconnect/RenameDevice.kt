/*
 * Fragment screen that renames the active grill. When a grill is active, it follows the selected
 * remote's authenticated session into its grill stream and writes each grill name into the text
 * field. Submitting checks the field, takes the active grill's current value once, and sends the
 * new name through the kitchen's nameGrill call. On success it pops the navigation stack; on
 * failure it shows a snackbar. Subscriptions are tied to the view's removal, and the click
 * handlers live in the companion object, which receives the fragment and its binding explicitly.
 */
package com.pelnolio.iotconnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.databinding.RenameDeviceBinding
import com.pelnolio.iotconnect.ui.settings.BackBar
import com.pelnolio.iotconnect.utilities.clearFocus
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.okDialog
import com.pelnolio.iotconnect.utilities.showLoading
import com.pelnolio.iotconnect.utilities.showSnackBar
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class RenameDevice: Fragment() {
    private val disposables = CompositeDisposable()
    /**
     * Set in onViewCreated; the companion handlers read it, so they must only run after that.
     */
    private lateinit var binding: RenameDeviceBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rename_device, container, false)
    }
    override fun onStop() {
        disposables.clear()
        super.onStop()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val baseActivity = activity as BaseActivity
        binding = RenameDeviceBinding.bind(view)
        val kitchen = baseActivity.kitchen
        val grillSelected = kitchen.activeGrill
        if (grillSelected != null) {
            // Each grill emission overwrites the field's text, so a name the user is typing is
            // replaced if the grill emits again. The chain is only set up when a grill is active
            // at the moment the view is created.
            kitchen.selectedRemote
                .filter { it.authenticated != null }
                .map { it.authenticated!! }
                .switchMap { it.grill }
                .doOnNext { binding.grillName.setText(it.name) }
                .subscribeBy(
                    onError = { it.printStackTrace() }
                )
                .addTo(view.removed)
        }
        // Posted so the title is set after the current main-thread work, once view creation has
        // returned.
        view.post { setBackBarTitle(view) }
        binding.submit.setOnClickListener {
            onSubmitClicked(this, baseActivity, view, kitchen, it)
        }
        binding.cancel.setOnClickListener {
            onCancelClicked(this, it)
        }
    }

    private fun errorNameEmpty() {
        okDialog(null, R.string.error_grill_name_empty)
    }

    fun popFromStack() {
        view?.findNavController()?.popBackStack()
    }

    companion object {
        private fun setBackBarTitle(view: View) {
            view.findViewById<BackBar>(R.id.backBar).setTitle(R.string.label_device_names)
        }

        private fun onSubmitClicked(renameDevice: RenameDevice, baseActivity: BaseActivity, view: View, kitchen: OutdoorKitchen, Unit: View?) {
            // Only a zero-length name is rejected; text made only of spaces goes on to the rename.
            if (renameDevice.binding.grillName.text.toString().isEmpty()) {
                renameDevice.errorNameEmpty()
            } else {
                val grillNameString = renameDevice.binding.grillName.text.toString()
                val grillSelected = baseActivity.kitchen.activeGrill
                val grillId = grillSelected?.grill
                val currentWindow = baseActivity.window
                currentWindow.clearFocus()
                if (grillId != null) {
                    renameDevice.showLoading()
                    // take(1) followed by singleOrError turns the grill stream into a Single of
                    // its current value. If the stream completes without emitting, the error
                    // branch shows the naming snackbar.
                    grillId
                        .take(1)
                        .singleOrError()
                        .flatMap {
                            // nameGrill gets the grill's _id. The result is then moved to the main
                            // thread, so hiding the loader and navigating happen there.
                            kitchen.nameGrill(grillNameString, it._id)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = {
                                renameDevice.hideLoading()
                                renameDevice.showSnackBar(R.string.error_naming_grill)
                                      },
                            onSuccess = {
                                renameDevice.hideLoading()
                                renameDevice.popFromStack()
                            }
                        )
                        .addTo(view.removed)
                } else {
                    baseActivity.snackBarLong(R.string.error_no_grill_selected)
                }
            }
        }

        private fun onCancelClicked(renameDevice: RenameDevice, it: View?) {
            renameDevice.popFromStack()
        }
    }
}
