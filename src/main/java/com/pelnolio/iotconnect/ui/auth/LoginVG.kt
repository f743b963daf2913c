/*
 * Builds the email login screen as a view generator. The shared emailProperty feeds both the
 * address field and a debounced validity check that enables the submit button and the external
 * confirm action. A submit click, or a confirm event that triggers it, trims the email, calls
 * ccAuth.authenticate and shows progress until it completes. Success pushes a PinFormVG for that
 * email onto the shared stack, and failure shows a snackbar.
 */
package com.pelnolio.iotconnect.ui.auth

import android.annotation.SuppressLint
import android.view.View
import logging.Logger
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.AuthLoginBinding
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.server.EmailInput
import com.pelnolio.iotconnect.utilities.clearFocus
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.bind
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit

class LoginVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    private val emailProperty: ValueSubject<String>,
    private val ccAuth: CCAuthentication,
    val authActions: AuthActions
) : ViewGenerator {

    /**
     * Each new email string becomes an EmailInput here, so the validity check below follows every
     * edit to the shared emailProperty.
     */
    private val emailInput: Observable<EmailInput> = emailProperty.map { EmailInput(it) }

    @SuppressLint("InflateParams")
    override fun generate(dependency: ActivityAccess): View = AuthLoginBinding.inflate(dependency.layoutInflater).apply {
        emailProperty.bind(addressText)
        // External confirm events simulate a click on the submit button, so they go through the
        // same authentication path.
        authActions.confirmEvent.doOnNext {
            submitEmail.performClick()
        }.subscribe().addTo(removed)
        // Validity updates only after 800 ms without a change, so while typing continues the
        // previous enabled state remains. Debounce emits off the main thread, which is why
        // observeOn follows before the button is touched.
        emailInput
                .debounce(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    submitEmail.isEnabled = it.isValid
                    authActions.confirmEnabled.value = it.isValid
                }
                .subscribe()
                .addTo(root.removed)
        submitEmail.setOnClickListener {
            dependency.activity.window.clearFocus()
            // The trimmed value is the one authenticated and passed on to the PIN form, while the
            // enable check above saw the untrimmed text.
            val emailInput = EmailInput(emailProperty.value.trim())

            showProgress()
            ccAuth.authenticate(emailInput)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            hideProgress()
                            Logger.d()
                            dependency.snackBarLong(R.string.error_auth)
                        },
                        onSuccess = {
                            hideProgress()
                            showEmailInstructions(emailInput)
                        }
                    )
                    .addTo(removed)
        }
    }.root

    companion object {
        private fun AuthLoginBinding.showProgress() {
            progress.visibility = View.VISIBLE
        }

        private fun AuthLoginBinding.hideProgress() {
            progress.visibility = View.GONE
        }

        /**
         * This is an extension on LoginVG so the companion can reach its private stack and ccAuth.
         */
        private fun LoginVG.showEmailInstructions(emailInput: EmailInput) {
            stack.push(PinFormVG(stack, ccAuth, authActions, emailInput))
        }
    }
}
