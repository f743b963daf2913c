/*
 * Base fragment that keeps a bottom navigation bar in step with two shared stacks of view
 * generators: a root content stack and a bottom sheet stack. After onViewCreated subscribes to
 * both stacks, each emission is posted to the view. There the top generator of the changed stack
 * sets the right and center actions, with a default close action as fallback. An emptied bottom
 * sheet hands the bar back to the root stack's top generator, and onDestroy disposes the
 * subscriptions.
 */
package com.pelnolio.iotconnect.graphs

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback

import androidx.transition.TransitionManager
import com.pelnolio.iotconnect.AccessibleFragment
import com.pelnolio.iotconnect.R
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ViewGenerator

import logging.LoggerHolder

import io.reactivex.rxjava3.kotlin.addTo

import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class HistoryGraphFragment: AccessibleFragment() {
    companion object {
        /**
         * These stacks are held in the companion, so they outlive any one fragment instance and
         * are shared by every subclass that returns them.
         */
        val contentStack = ValueSubject<List<ViewGenerator>>(listOf())
        val bottomSheetStack = ValueSubject<List<ViewGenerator>>(listOf())
    }

    private var onBackPressed: OnBackPressedCallback? = null
    private val stackChangeDisposable = CompositeDisposable()
    abstract val bottomNavLayout: LinearLayout
    abstract override val rootStack: ValueSubject<List<ViewGenerator>>
    abstract val bottomSheetStack: ValueSubject<List<ViewGenerator>>

    private fun handleStackChange(viewGenerators: List<ViewGenerator>, isRootStack: Boolean) {
        // Posting defers the work to the view's message queue, and with no view the update is
        // dropped.
        view?.post {
            (view as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, null) }
            if (viewGenerators.isNotEmpty()) {
                // The top generator of either stack must be a GraphViewGenerator, or this cast
                // throws.
                val lastVG = viewGenerators.last() as GraphViewGenerator
                lastVG.setupRightAction(bottomNavLayout)
                val wasDoneBefore = lastVG.setupCenterAction(bottomNavLayout)
                // When setupCenterAction returns false, the fragment installs its own close action
                // for this stack.
                if (!wasDoneBefore) {
                    setupDefaultCenterAction(isRootStack)
                }
            } else if (!isRootStack && rootStack.value.isNotEmpty()) {
                // bottom sheet emptied: restore the actions of the root stack
                handleStackChange(rootStack.value, true)
            }
        }
    }

    private fun removeBackPressedCallback() {
        onBackPressed?.remove()
        onBackPressed = null
    }

    private fun setupDefaultCenterAction(isRootStack: Boolean) {
        // handle close functionality
        bottomNavLayout.findViewById<View>(R.id.centerAction).visibility = View.INVISIBLE
        // Root mode clears both stacks and hands navigation back to the activity. Sheet mode
        // clears only the bottom sheet, whose subscription then restores the root stack's actions.
        bottomNavLayout.findViewById<View>(R.id.closeAction).setOnClickListener {
            if (isRootStack) {
                rootStack.value = listOf()
                bottomSheetStack.value = listOf()
                removeBackPressedCallback()
                activity?.onBackPressed()
            } else {
                bottomSheetStack.value = listOf()
                bottomSheetStack.onNext(bottomSheetStack.value)
            }

        }
    }

    fun listenToStackChanges() {
        LoggerHolder.log()
        rootStack.doOnDispose { LoggerHolder.log() }.subscribe { handleStackChange(it, true) }.addTo(stackChangeDisposable)
        bottomSheetStack.subscribe { handleStackChange(it, false) }.addTo(stackChangeDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeBackPressedCallback()
        stackChangeDisposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listenToStackChanges()
        super.onViewCreated(view, savedInstanceState)
    }
}
