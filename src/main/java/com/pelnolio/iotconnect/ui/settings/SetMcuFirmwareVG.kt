/*
 * Shows a screen for choosing MCU firmware for the selected grill. Tabs switch a VersionsAdapter
 * between its normal and archived lists. The firmware list is loaded from the user session.
 * Picking a file sends it to the grill and closes the screen. Each subscription is added to the
 * binding's removed container.
 */
package com.pelnolio.iotconnect.ui.settings

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.SetMcuBinding
import com.pelnolio.iotconnect.utilities.removed
import com.google.android.material.tabs.TabLayout
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.backPressDismiss
import com.lightningkite.rx.viewgenerators.layoutInflater
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * View generator that pushes an MCU firmware update. It uses the navigation stack to dismiss
 * itself once the update request succeeds.
 */
internal class SetMcuFirmwareVG(
    val stack: ValueSubject<List<ViewGenerator>>,
    private val userSession: UserSession,
) : ViewGenerator {
    override fun generate(dependency: ActivityAccess): View {
        val binding = SetMcuBinding.inflate(dependency.layoutInflater, null, false)
        val model = dependency.baseActivity().getDeviceStateViewModel()

        // Position 0 shows the non-archived list; any other position, or a null tab, shows the
        // archive. Both branches cast the adapter, so they rely on mcuVersions holding the
        // VersionsAdapter that is installed further down.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        (binding.mcuVersions.adapter as VersionsAdapter).setShowArchive(false)
                    }
                    else -> {
                        (binding.mcuVersions.adapter as VersionsAdapter).setShowArchive(true)
                    }
                }
            }
        })

        binding.mcuVersions.layoutManager = LinearLayoutManager(dependency.context)
        // Taken once from the last known device state when the view is generated, so later device
        // changes do not update the adapter's model.
        val grillId = model.lastDeviceState.grillModel._id
        // When a file is picked, only the first selected remote is used, and
        // take(1).singleOrError() errors if selectedRemote completes empty. On success the stack
        // is popped, and failures are only printed.
        binding.mcuVersions.adapter = VersionsAdapter(model = grillId, false, select@{ file ->
            model.selectedRemote
                .take(1)
                .singleOrError()
                .flatMap { grill -> grill.setFirmwareUpdateMcu(file) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                    },
                    onSuccess = {
                        stack.backPressDismiss()
                    }
                )
                .addTo(binding.removed)
        })

        // Retry the firmware list request once, one second after a failure
        userSession.firmwares
            .retryWhen { errors ->
                errors.zipWith(Flowable.range(0, 2)) { error, attempt -> if (attempt > 0) throw error else error }
                    .delay(1000L, TimeUnit.MILLISECONDS)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = { list ->
                    (binding.mcuVersions.adapter as VersionsAdapter).setFirmware(list)
                }
            )
            .addTo(binding.removed)

        // The root is returned before the firmware request finishes; the list appears in the
        // adapter later, on the main thread.
        return binding.root
    }
}
