/*
 * Builds the probe settings screen, fills each probe row from the first device state, and collects
 * name and goal edits in a ProbeSettings buffer that is sent to the controller when done is
 * pressed. generate must run first, because it sets the lateinit resources, view model and
 * ProbeSettings that onProbeChanged later uses. Each row gets this class as its listener, so row
 * edits come back through onProbeChanged. The done button and each row's done action share one
 * send path, which navigates back on completion. Subscriptions are disposed when the view is
 * removed.
 */
package com.pelnolio.iotconnect.ui.home

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import android.widget.LinearLayout
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.appstate.DeviceStateViewModel
import com.pelnolio.iotconnect.appstate.ICCGrillApi
import com.pelnolio.iotconnect.appstate.OutdoorKitchen
import com.pelnolio.iotconnect.appstate.ProbeData
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.graphs.GraphViewGenerator
import com.pelnolio.iotconnect.layouts.MainProbeSettingsXml
import com.pelnolio.iotconnect.ui.custom.ProbeSettingsItem
import logging.Logger.e
import com.google.android.material.snackbar.Snackbar
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Probe Settings VG
 *
 * View generator responsible for editing and submitting
 * the temp goals and names to the grill.
 */
class ProbeSettingsVG(
        private val kitchen: OutdoorKitchen,
        ccGrillApi: ICCGrillApi,
        private val hideDoneLayout:Boolean = false
) : ViewGenerator, ProbeSettingsItem.ProbeSettingListener, GraphViewGenerator {

    /**
     * Set from the application context in generate. onProbeChanged compares incoming names against
     * its strings, so edits must not arrive before generate has run.
     */
    lateinit var resources: Resources
    /**
     * Read from ApplicationSettings on every access, so each row update uses the unit in effect at
     * that moment.
     */
    private val isCelsius get () = ApplicationSettings.isCelsius

    lateinit var deviceStateVM: DeviceStateViewModel
    /**
     * Created on each generate call around the view model. It holds the pending name and goal
     * changes until sendUpdatesToController is subscribed.
     */
    private lateinit var probeSettings: ProbeSettings

    @SuppressLint("CheckResult")
    override fun generate(dependency: ActivityAccess): View {
        val xml = MainProbeSettingsXml()
        val view = xml.setup(dependency)

        deviceStateVM = dependency.baseActivity().getDeviceStateViewModel()
        probeSettings = ProbeSettings(deviceStateViewModel = deviceStateVM)

        // Devices with only two probes hide the third and fourth settings
        if (dependency.baseActivity().getDeviceStateViewModel().lastDeviceState.deviceModel().maxProbes == 2) {
            xml.probeSettingsThree.visibility = View.GONE
            xml.probeSettingsFour.visibility = View.GONE
        }

        resources = view.context.applicationContext.resources

        // The done bar can be hidden, but each row still receives doneAction, so sending stays
        // reachable from the rows.
        if (hideDoneLayout)
            xml.doneBar.visibility = View.GONE

        // Clears focus and then sends. The send starts only when subscribed. On completion, the
        // completion callback triggers back navigation. On failure, the screen stays open and
        // shows a snackbar.
        val doneListener: (View) -> Unit = { doneButton ->
            dependency.activity.currentFocus?.clearFocus()

            // Send updates
            probeSettings.sendUpdatesToController()
                .doOnDispose {
                    e { "Disposed sending updates to probe controller" }
                }
                .doOnSubscribe {
                    e { "Subscribed sending updates to probe controller" }
                    // Switches the layout to its sending state as soon as the send is subscribed.
                    xml.sendingUpdates()
                }.subscribeBy(
                    onError = {
                        e { "Error subscribing sending updates to probe controller: $it" }

                        e(it)
                        Snackbar.make(view, R.string.error_updating_probes, Snackbar.LENGTH_LONG).show()
                    },
                    onComplete = {
                        e { "Completed sending updates to probe controller..." }

                        xml.sendingUpdatesComplete {
                            dependency.activity.onBackPressed()
                        }
                    }
                ).addTo(view.removed)
        }

        // Actions
        val doneAction: () -> Unit = { doneListener(xml.doneButton) }

        // Update the last known Device state now
        deviceStateVM
            .deviceStateObservable
            .take(1)
            .singleOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { deviceState ->
                for ((index, probeData: ProbeData) in deviceState.probeData.withIndex()) {
                    // Only the first emitted state is used. Indexes are zero-based, and an index
                    // above 3 makes updateProbeSettings throw. Because that happens inside
                    // doOnSuccess, it reaches onError and is only printed.
                    xml.updateProbeSettings(index, probeData, doneAction)
                }
            }.subscribeBy(onError = {
                it.printStackTrace()
            }).addTo(view.removed)

        // Runs the same send path that the rows reach through doAction.
        xml.doneButton.setOnClickListener() {
            doneListener(xml.doneButton)
        }

        return view
    }


    /**
     * Updates the probe settings
     */
    fun MainProbeSettingsXml.updateProbeSettings(
            index: Int,
            probeData: ProbeData,
            doneAction: (() -> Unit)
    ) {
        // Maps the zero-based index to one of the four fixed rows, so index 2 fills
        // probeSettingsThree.
        val setting = when (index) {
            0 -> probeSettingsOne
            1 -> probeSettingsTwo
            2 -> probeSettingsThree
            3 -> probeSettingsFour
            else -> throw RuntimeException("Unsupported probe number: ${index + 1}")
        }

        // Registering this generator routes the row's edits to onProbeChanged. probeNumber is
        // one-based, so index 0 becomes probe 1.
        setting.setProbeListener(this@ProbeSettingsVG)
        setting.probeNumber = index + 1
        setting.update(probeData, isCelsius)
        setting.onDoneAction = doneAction
    }

    override fun onProbeChanged(probeNumber: Int, name: String, goal: Int) {
        var probeName = name

        // A name equal to the inactive label drops the whole change, goal included. The
        // null-or-inactive label is sent as an empty name instead.
        if (probeName == resources.getString(R.string.inactive)) // Ignore the inactive labels
            return
        if (probeName == resources.getString(R.string.tempNullOrInactive))
            probeName = ""

        probeSettings.updateNameAndGoal(probeNumber, probeName, goal)
    }

    /**
     * Hides both the center and close actions.
     */
    override fun setupCenterAction(view: LinearLayout): Boolean {
        view.findViewById<View>(R.id.centerAction).visibility = View.INVISIBLE

        view.findViewById<View>(R.id.closeAction).visibility = View.INVISIBLE

        return true
    }

    override fun setupRightAction(view: LinearLayout) {
        view.findViewById<View>(R.id.rightAction).visibility = View.INVISIBLE
    }
}
