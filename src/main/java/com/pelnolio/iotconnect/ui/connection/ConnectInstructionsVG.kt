/*
 * Builds the screen that searches for nearby devices over BLE and then moves on to device setup.
 * generate starts a scan through the activity-scoped DeviceManagementViewModel and wires one
 * button that toggles between searching and cancelling according to its current label. A search
 * gathers scan results into a map keyed by BLE id until two seconds pass with no new device, then
 * pushes SetupBleDevicesVG with that map onto the shared stack. An animated grill icon loops
 * during the search and stops once stopAnimation is set.
 */
package com.pelnolio.iotconnect.ui.connection

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.AuthConnectionInstructionsBinding
import com.pelnolio.iotconnect.ui.settings.DeviceManagementModelFactory
import com.pelnolio.iotconnect.ui.settings.DeviceManagementViewModel
import com.pelnolio.iotconnect.utilities.setTextResource
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.sdk.GrillScanResult
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.LoggerHolder
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class ConnectInstructionsVG(val stack: ValueSubject<List<ViewGenerator>>) : ViewGenerator {
    private var disposable: Disposable? = null
    /**
     * Once true, the animation callback stops restarting the grill drawable.
     */
    var stopAnimation = false
        private set

    override fun generate(dependency: ActivityAccess): View {
        //get all items from layout
        val binding = AuthConnectionInstructionsBinding.inflate(dependency.layoutInflater)
        // Lives as long as the generated view, so devices found by an earlier search are skipped
        // by later ones but still passed on.
        val results = mutableMapOf<String, GrillScanResult>()
        val activity = dependency.baseActivity()
        val model = ViewModelProvider(
            activity,
            DeviceManagementModelFactory(
                activity.kitchen,
                activity.getDeviceStateViewModel(),
                activity.auth
            )
        ).get(DeviceManagementViewModel::class.java)
        model.scanForGrills(activity)
        binding.searchForDevice.setOnClickListener { view ->
            if (binding.searchForDevice.text == view.resources.getString(R.string.label_search_device)) {
                // Drops any previous search before a new one starts.
                disposable?.dispose()
                disposable = model.observeScanResults
                    .switchMap {
                        // Each emitted list is flattened into single results, and the filter then
                        // passes each BLE id at most once.
                        Observable.fromIterable(it)
                    }
                    .filter {
                        // skip devices that were already found
                        !results.containsKey(it.ble.id)
                    }
                    .timeout(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorComplete { it is TimeoutException }
                    .doOnSubscribe {
                        scanningForGrills(binding)
                    }
                    .subscribeBy(
                        onError = { dependency.snackBarLong(R.string.error_scanning) },
                        onComplete = {
                            // scan finished: stop the animation and show the found devices
                            cancelScanningAnimation(binding)
                            stack.push(SetupBleDevicesVG(stack, results))
                        },
                        onNext = {
                            LoggerHolder.logger.log(it.toString())
                            results[it.ble.id] = it
                        }
                    ).addTo(binding.root.removed)
            } else {
                // Cancel path: stops the view model's scan and restores the search label without
                // pushing a screen.
                model.stopScanning()
                cancelScanningAnimation(binding)
            }
        }
        return binding.root
    }

    /**
     * Disposes the running search, ends the icon loop and resets the button label; a finished
     * search also runs it before pushing the next screen.
     */
    private fun cancelScanningAnimation(binding: AuthConnectionInstructionsBinding) {
        disposable?.dispose()
        stopAnimation = true
        defaultSearchState(binding)
    }

    private fun defaultSearchState(binding: AuthConnectionInstructionsBinding) {
        binding.searchForDevice.setTextResource(R.string.label_search_device)
    }

    private fun scanningForGrills(binding: AuthConnectionInstructionsBinding) {
        startGrillAnimation(binding)
        binding.searchForDevice.setTextResource(R.string.label_cancel_search)
    }

    private fun startGrillAnimation(binding: AuthConnectionInstructionsBinding) {
        val unwrappedDrawable = binding.grillIcon.drawable
        // Restarts the drawable each time it ends, which loops the animation until stopAnimation
        // is true.
        val callback = object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(d: Drawable?) {
                if (!stopAnimation) {
                    (d as? Animatable)?.start()
                }
            }
        }
        AnimatedVectorDrawableCompat.registerAnimationCallback(unwrappedDrawable, callback)

        (binding.grillIcon.drawable as Animatable).start()
    }
}
