/*
 * Hosts the sign-in screens in a SwapView driven by a stack that starts at SplashVG. It also turns
 * an incoming link whose query carries a jwt into a saved token. Links are checked both in
 * onCreate and in onNewIntent, so a link reaching an already running activity is handled too. Once
 * the token is saved, the user goes to PelnoLioConnectActivity and this activity finishes.
 */
package com.pelnolio.iotconnect.ui.auth

import android.content.Intent
import android.os.Bundle
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import logging.CrashLogger
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.SwapView
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.reset
import com.lightningkite.rx.viewgenerators.showIn
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class AuthActivity : BaseActivity() {
    companion object {
        /**
         * The stack lives in the companion, so it outlives any single activity instance; onCreate
         * resets it each time.
         */
        private val authStack = ValueSubject<List<ViewGenerator>>(emptyList()).also {
            it.reset(SplashVG(it))
        }
    }

    private fun handleLinks(intent: Intent) {
        if (intent.data != null) {
            intent.data?.encodedQuery?.let { query ->
                if (query.contains("jwt")) {
                    // The token is the text after the first '=' up to the next '&'
                    val token: String = query.split("=")[1].split("&")[0]
                    // For query jwt=abc&x=1 the token is abc. Saving runs on the io scheduler and
                    // completes on the main thread; a failure is only logged and navigation does
                    // not happen.
                    auth.saveToken(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ goToMainActivity() }, {
                            CrashLogger.loggingInstance().logException(it, "Error updating token")
                        })
                        .also { disposable.add(it) }
                }
            }
        }
    }

    private val fullLifecycleDisposables = CompositeDisposable()
    private val main: ViewGenerator = SplashVG(authStack)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val stack = SwapView(this)
        setContentView(stack)

        handleLinks(intent)

        authStack.reset(main)
        authStack.showIn(stack, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        fullLifecycleDisposables.dispose()
        disposable.dispose()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleLinks(intent)
    }
}

internal fun ActivityAccess.goToMainActivity() {
    activity.startActivity(Intent(activity, PelnoLioConnectActivity::class.java))
    // The safe call does nothing until AuthenticationVG.generate has set this callback.
    AuthenticationVG.resetLoginStack?.invoke()
    activity.finish()
}
