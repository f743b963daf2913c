/*
 * Shows a login flow in a SwapView backed by a stack kept in the companion. The stack's first
 * screen is LoginOptionsVG or LoginVG, depending on OAUTH_ENABLED. Each call to generate publishes
 * resetLoginStack. That callback clears the typed email and returns the stack to LoginOptionsVG,
 * and it runs on closeEvent and after the main activity starts.
 */
package com.pelnolio.iotconnect.ui.auth

import android.view.View
import com.pelnolio.iotconnect.BuildConfig
import com.pelnolio.iotconnect.server.CCAuthentication
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.SwapView
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn
import com.lightningkite.rx.viewgenerators.transition.StackTransition

class AuthenticationVG(private val ccAuth: CCAuthentication, private val authActions: AuthActions) : ViewGenerator {

    private val emailProperty = ValueSubject("")

    companion object {
        private val loginStack = ValueSubject<List<ViewGenerator>>(emptyList())
        var resetLoginStack: (() -> Unit)? = null
            private set
    }

    private fun resetStack() {
        emailProperty.value = ""
        loginStack.reset(LoginOptionsVG(loginStack, emailProperty, ccAuth, authActions))
    }

    override fun generate(dependency: ActivityAccess): View {

        val stack = SwapView(dependency.context)
        resetLoginStack = { resetStack() }
        stack.isFocusable = false
        stack.isClickable = false
        // The stack is seeded only when empty, so screens kept in the companion survive a
        // regenerated view.
        if (loginStack.value.isEmpty()) {
            loginStack.value = listOf(if(BuildConfig.OAUTH_ENABLED) LoginOptionsVG(loginStack, emailProperty, ccAuth, authActions) else LoginVG(loginStack, emailProperty, ccAuth, authActions))
        }

        authActions.closeEvent.doOnNext {
            resetStack()
        }.subscribe().also { stack.removed.add(it) }

        // With one screen closeEnabled is false; after LoginVG is pushed the size is 2 and close
        // becomes enabled.
        loginStack.subscribe {
            authActions.closeEnabled.value = it.size > 1
        }.also { stack.removed.add(it) }

        loginStack.showIn(stack, dependency, StackTransition.FADE_IN_OUT)

        return stack
    }
}
