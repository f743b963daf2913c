/*
 * Shows the skip-sign-in screen and turns on both shared confirm and close actions. Close calls
 * selectLogin at once, while confirm calls it after 500 ms.
 */
package com.pelnolio.iotconnect.ui.auth

import android.view.LayoutInflater
import android.view.View
import com.pelnolio.iotconnect.R
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import io.reactivex.rxjava3.kotlin.addTo

class SkipAuthVG(
    private val authActions: AuthActions,
    val selectLogin: ()->Unit
) : ViewGenerator {

    override fun generate(dependency: ActivityAccess): View {
        val view = LayoutInflater.from(dependency.context).inflate(R.layout.auth_skip, null, false)

        authActions.confirmEnabled.value = true
        authActions.closeEnabled.value = true

        authActions.closeEvent.subscribe {
            selectLogin()
        }.addTo(view.removed)

        authActions.confirmEvent.subscribe {
            // If the activity has no content view, the delayed call is never posted and
            // selectLogin does not run.
            dependency.activity.findViewById<View>(android.R.id.content)?.postDelayed({
                selectLogin()
            }, 500)
        }.addTo(view.removed)
        return view
    }
}
