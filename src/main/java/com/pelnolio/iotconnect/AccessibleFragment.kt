/*
 * Hosts a stack of view generators inside a fragment and sends system back presses to that stack.
 * onCreateView shows rootStack in a SwapView through the host activity, so the host must be an
 * AccessibleActivity. Between onStart and onStop, a back-press callback is registered on the
 * activity's dispatcher. Each back press pops the stack; when a pop reports false, the callback is
 * removed and the press is handed to the activity.
 */
package com.pelnolio.iotconnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import logging.LoggerHolder
import io.reactivex.rxjava3.disposables.Disposable
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.AccessibleActivity
import com.lightningkite.rx.viewgenerators.SwapView
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.pop
import com.lightningkite.rx.viewgenerators.showIn
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

abstract class AccessibleFragment : Fragment() {

    abstract val rootStack: ValueSubject<List<ViewGenerator>>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val ctx = requireContext()
        val swapView = SwapView(ctx)
        // If the host is not an AccessibleActivity, activityAccess is null and the !! throws
        // during view creation.
        rootStack.showIn(swapView, activityAccess!!)
        return swapView
    }

    private val activityAccess: AccessibleActivity?

        get() = this.activity as? AccessibleActivity

    /**
     * Holds the subscription whose disposal unregisters the back-press callback.
     */
    private var disposable: Disposable? = null

    override fun onStart() {
        super.onStart()

        // The assignment finishes before any back press can fire, so the lambda can read
        // disposable to unregister itself.
        disposable = createOnBackPressedFunction {
            val b = rootStack.pop()
            // The callback is removed before the press is passed on, so the dispatcher no longer
            // holds this enabled callback.
            if (!b) {
                disposable?.dispose()
                activityAccess?.onBackPressed()
            }
        }.subscribe()
    }

    override fun onStop() {
        LoggerHolder.logger.log()
        disposable?.dispose()
        super.onStop()
    }

    /**
     * The Observable never emits: subscribing registers the callback and disposing unregisters it.
     */
    private fun createOnBackPressedFunction(onBackPressed: () -> Unit): Observable<Unit> {
        return Observable.create { emitter ->
            registerBackPressedCallback(this, onBackPressed, emitter)
        }
    }

    companion object {
        // Remove a listener for back press events
        private fun disableBackCallback(callback: OnBackPressedCallback) {
            LoggerHolder.logger.log()
            callback.isEnabled = false
            callback.remove()
        }

        private fun registerBackPressedCallback(
            fragment: AccessibleFragment,
            onBackPressed: () -> Unit,
            emitter: ObservableEmitter<Unit>
        ) {
            // Add a listener for back press events
            LoggerHolder.logger.log()
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }
            fragment.activityAccess?.onBackPressedDispatcher?.addCallback(callback)
            // Disposal disables and removes the callback; if no AccessibleActivity was found, the
            // callback was never added and is only disabled.
            emitter.setDisposable(Disposable.fromAction { disableBackCallback(callback) })
        }
    }
}
