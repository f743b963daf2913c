/*
 * Hosts the device-connection flow as a stack of view generators shown in a SwapView. The stack is
 * a companion-level subject that every instance of the fragment shares. It is seeded from the
 * starting_view argument only while empty, and onDestroyView empties it, so each new view begins
 * again at its chosen first screen.
 */
package com.pelnolio.iotconnect.ui.connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnolio.iotconnect.AccessibleFragment
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.utilities.baseActivity
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.SwapView
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.push
import com.lightningkite.rx.viewgenerators.showIn

class GrillConnectionFragment : AccessibleFragment() {

    override val rootStack: ValueSubject<List<ViewGenerator>> = connectionStack
    private var isSettings = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val kitchen = (context as BaseActivity).kitchen
        // Defaults to the connection instructions when no starting_view argument is given.
        var startingView = StartingView.CONNECTION_INSTRUCTIONS
        val args = arguments
        if (args != null && args.containsKey("starting_view")) {
            startingView = args.getSerializable("starting_view") as StartingView
        }
        isSettings = args?.getBoolean("is_settings", false) ?: false
        if (rootStack.value.isEmpty()) {
            rootStack.push(
                when (startingView) {
                    StartingView.CONNECTION_INSTRUCTIONS -> ConnectInstructionsVG(rootStack)
                    // Wi-Fi settings need an active grill and a non-null currentGrill for the BLE
                    // id; with no active grill the instructions are shown instead, and a null
                    // currentGrill throws.
                    StartingView.GRILL_WIFI_SETTINGS -> if (kitchen.activeGrill != null) {
                        val grill = kitchen.activeGrill
                        NetworksVG(
                            rootStack,
                            grill!!,
                            kitchen.currentGrill!!.bleId,
                            isSettings
                        )
                    } else {
                        ConnectInstructionsVG(rootStack)
                    }
                    // GRILL_NAME also starts at the connection instructions.
                    StartingView.GRILL_NAME -> ConnectInstructionsVG(rootStack)
                }
            )
        }
        // With no container no view is created, and onViewCreated is not reached.
        return container?.let { SwapView(it.context) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootStack.showIn(view as SwapView, view.baseActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the shared stack so the next view seeds a fresh first screen.
        connectionStack.value = listOf()
    }

    enum class StartingView {
        CONNECTION_INSTRUCTIONS,
        GRILL_WIFI_SETTINGS,
        GRILL_NAME
    }

    companion object {
        private val connectionStack = ValueSubject<List<ViewGenerator>>(listOf())
    }

}
