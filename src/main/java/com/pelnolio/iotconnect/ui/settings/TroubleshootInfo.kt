/*
 * Hosts a view-generator stack that starts with the troubleshooting info screen each time this
 * fragment's view is created.
 */
package com.pelnolio.iotconnect.ui.settings

import android.os.Bundle
import android.view.View
import com.pelnolio.iotconnect.AccessibleFragment
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.reset

class TroubleshootInfo : AccessibleFragment() {
    companion object {
        /**
         * Kept in the companion object, so every TroubleshootInfo instance shares one stack.
         */
        private val stack = ValueSubject<List<ViewGenerator>>(listOf())
    }
    override val rootStack: ValueSubject<List<ViewGenerator>> get() = stack

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the stack's contents with a single generator that is handed the same stack.
        rootStack.reset(TroubleshootingInfoVG(rootStack))
    }
}
