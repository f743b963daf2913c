/*
 * Hosts the auth flow on the activity-wide view-generator stack. It seeds the stack with an AuthVG
 * only when the stack is empty, so an existing stack survives the view being recreated.
 */
package com.pelnolio.iotconnect.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnolio.iotconnect.AccessibleFragment
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.utilities.baseActivity
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.reset

class NewAuthFragment : AccessibleFragment() {

    override val rootStack: ValueSubject<List<ViewGenerator>>
        get() = PelnoLioConnectActivity.vgStack

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The view must be non-null because the auth object is reached through its baseActivity.
        // If the stack is non-empty, it is left as it is.
        if (rootStack.value.isEmpty() && view != null) {
            rootStack.reset(AuthVG(0, view.baseActivity.auth))
        }
        return view
    }
}
