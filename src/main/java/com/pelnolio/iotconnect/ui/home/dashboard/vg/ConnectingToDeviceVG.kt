/*
 * Inflates the connecting-to-device layout and returns its root, with no subscriptions or state.
 * The constructor takes no arguments, so every instance builds the same view.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg

import android.view.View
import com.pelnolio.iotconnect.databinding.ConnectingDeviceBinding
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater

class ConnectingToDeviceVG() : ViewGenerator {

    override fun generate(dependency: ActivityAccess): View {
        val binding =
            ConnectingDeviceBinding.inflate(dependency.layoutInflater, null, false)

        return binding.root
    }
}
