/*
 * Shows the sign-in choices. The Google and Apple buttons open a URL built on OAUTH_URL and then
 * finish the activity. The email button pushes LoginVG onto the same stack, passing the same email
 * and AuthActions. When OAUTH_ENABLED is off, both OAuth containers and the divider are hidden.
 */
package com.pelnolio.iotconnect.ui.auth

import android.view.View
import com.pelnolio.iotconnect.BuildConfig
import com.pelnolio.iotconnect.databinding.LoginOptionsBinding
import com.pelnolio.iotconnect.server.CCAuthentication
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.openUrl
import com.lightningkite.rx.viewgenerators.push

internal class LoginOptionsVG(private val stack: ValueSubject<List<ViewGenerator>>, private val emailProperty: ValueSubject<String>, private val ccAuth: CCAuthentication,  private val authActions: AuthActions): ViewGenerator {
    override fun generate(dependency: ActivityAccess): View {
        val binding = LoginOptionsBinding.inflate(dependency.layoutInflater)

        if(!BuildConfig.OAUTH_ENABLED) {
            binding.signInWithAppleContainer.visibility = View.GONE
            binding.signInWithGoogleContainer.visibility = View.GONE
            binding.oauthDivider.visibility = View.GONE
        }

        binding.signInWithGoogle.setOnClickListener {
            dependency.openUrl(BuildConfig.OAUTH_URL + "/auth/oauth/google/login")
            dependency.activity.finish()
        }

        binding.signInWithApple.setOnClickListener {
            dependency.openUrl(BuildConfig.OAUTH_URL + "/auth/oauth/apple/login")
            dependency.activity.finish()
        }

        binding.signInWithEmail.setOnClickListener {
            // Pushing onto the shared login stack raises its size above one, which
            // AuthenticationVG turns into closeEnabled being true.
            stack.push(LoginVG(stack, emailProperty, ccAuth, authActions))
        }

        // This is reset each time the view is built, so confirm starts disabled on the options
        // screen.
        authActions.confirmEnabled.value = false

        return binding.root
    }
}
