/*
 * Builds an auth layout whose content area shows a stack holding either the authentication screen
 * or the skip screen. startingTab picks which one: 0 for authentication, 1 for skip. Both children
 * share one AuthActions. The skip screen's callback resets the stack to the authentication screen,
 * and a back press pops the stack.
 */
package com.pelnolio.iotconnect.ui.auth

import android.annotation.SuppressLint
import android.view.View
import com.pelnolio.iotconnect.databinding.AuthLayoutBinding
import com.pelnolio.iotconnect.server.CCAuthentication
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.HasBackAction
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.pop
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn
import com.lightningkite.rx.viewgenerators.transition.StackTransition

class AuthVG(startingTab: Int, ccAuth: CCAuthentication): ViewGenerator, HasBackAction {

    companion object {
        /**
         * Held in the companion, so every AuthVG instance shares this one stack and resets it in
         * init.
         */
        var contentStack: ValueSubject<List<ViewGenerator>> = ValueSubject<List<ViewGenerator>>(emptyList())
            private set
    }

    private val authActions = AuthActions()
    private val authenticationVG = AuthenticationVG(ccAuth, authActions)
    private val skipAuthVG = SkipAuthVG(authActions) {
        contentStack.reset(viewGenerators[0])
    }
    private val viewGenerators: List<ViewGenerator> by lazy {
        listOf(authenticationVG, skipAuthVG)
    }

    private val observeSession by lazy { ccAuth.observeSession }

    init {
        // A startingTab outside 0..1 throws IndexOutOfBoundsException here.
        contentStack.reset(viewGenerators[startingTab])
    }

    @SuppressLint("InflateParams")
    override fun generate(dependency: ActivityAccess): View {
        val binding = AuthLayoutBinding.inflate(dependency.layoutInflater, null, false)

        contentStack.showIn(binding.authContent, dependency, StackTransition.FADE_IN_OUT)

        return binding.root
    }

    override fun onBackPressed(): Boolean {
        return contentStack.pop()
    }
}
