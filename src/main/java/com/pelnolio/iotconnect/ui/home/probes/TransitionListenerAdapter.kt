/*
 * Gives empty bodies for the cancel, pause, resume and start callbacks, so a subclass only has to
 * write the transition callbacks it actually uses.
 */
package com.pelnolio.iotconnect.ui.home.probes

import androidx.transition.Transition

abstract class TransitionListenerAdapter: Transition.TransitionListener {
    override fun onTransitionCancel(transition: Transition) {

    }

    override fun onTransitionPause(transition: Transition) {

    }

    override fun onTransitionResume(transition: Transition) {
    }

    override fun onTransitionStart(transition: Transition) {
    }
}
