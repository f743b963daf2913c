/*
 * Shows the splash screen while the first session value is awaited. It then opens the main
 * activity when a session exists, or otherwise resets the navigation stack to the first sign-in
 * screen.
 */
package com.pelnolio.iotconnect.ui.auth

import android.view.View
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.ViewSplashBinding
import com.pelnolio.iotconnect.utilities.removed
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.reset
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit

class SplashVG(val stack: ValueSubject<List<ViewGenerator>>) : ViewGenerator
{
    override fun generate(dependency: ActivityAccess): View {
        val binding = ViewSplashBinding.inflate(dependency.layoutInflater, null, false)
        val auth = dependency.baseActivity().auth
        // Each session emission is held back one second, and only the first is taken, on the main
        // thread.
        auth.observeSession
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe {
                    if (it.isPresent) {
                        dependency.goToMainActivity()
                    } else {
                        stack.reset(AuthVG(0, auth))
                        // Disposes every subscription in binding.removed, this one included.
                        binding.removed.dispose()
                    }

                }
                .addTo(binding.removed)
        return binding.root
    }
}
