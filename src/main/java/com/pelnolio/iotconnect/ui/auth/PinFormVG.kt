/*
 * Builds the PIN entry screen of the sign-in flow. The PIN and e-mail live in two ValueSubjects
 * bound to their fields, and a combined check of both drives the submit button and the shared
 * confirm flag. Resend asks ccAuth.authenticate for a new code, while submit verifies the PIN,
 * saves the returned token and opens the main activity. Every subscription is added to
 * binding.removed.
 */
package com.pelnolio.iotconnect.ui.auth

import android.view.View
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.databinding.AuthPinBinding
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.server.EmailInput
import com.pelnolio.iotconnect.utilities.clearFocus
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.pelnolio.iotconnect.utilities.showLoading
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.bind
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * emailInput only seeds the e-mail field; later edits live in emailValue.
 */
class PinFormVG(
    private val stack: ValueSubject<List<ViewGenerator>>,
    val ccAuth: CCAuthentication,
    private val authActions: AuthActions,
    emailInput: EmailInput
) : ViewGenerator
{

    // Starts empty, so the submit check stays false until six characters are entered.
    private val pinValue = ValueSubject("")
    private val emailValue = ValueSubject(emailInput.email)

    override fun generate(dependency: ActivityAccess): View {
        val binding = AuthPinBinding.inflate(dependency.layoutInflater)

        // The e-mail field is enabled 100 ms after the views are built, not at once.
        binding.email.postDelayed({
            binding.email.isEnabled = true
        }, 100L)


        // Ties pinValue to the pin field; both click handlers read pinValue.value, not the field.
        pinValue bind binding.pinText

        emailValue bind binding.email

        // An outside confirm action runs the same click handler as the submit button, so both
        // paths share the progress, error and navigation handling.
        authActions.confirmEvent
            .doOnNext {
                binding.submitPin.performClick()
            }
            .subscribe()
            .addTo(binding.removed)

        // Submitting is allowed only for a six-digit PIN and a valid e-mail
        Observable.combineLatest(pinValue, emailValue) { pin, email ->
            pin.length == 6 && EmailInput(email).isValid
        }.subscribe {
            // Both ValueSubjects already hold values, so combineLatest emits at once. For example,
            // pin "12345" gives false, while "123456" with a valid e-mail gives true, and the
            // result is copied to the shared confirm flag and the button.
            authActions.confirmEnabled.value = it
            binding.submitPin.isEnabled = it
        }.addTo(binding.removed)

        binding.resend.setOnClickListener {
            val view = binding.root
            view.showLoading()
            // The e-mail is checked again here because resend is not gated by the submit check.
            val emailInput = EmailInput(emailValue.value)
            if (emailInput.isValid) {
                // The request runs on the io scheduler and its callbacks on the main thread, where
                // hideLoading and the snackbar touch the views.
                ccAuth.authenticate(emailInput)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = {
                                    view.hideLoading()
                                    Timber.e(it)
                                    dependency.snackBarLong(R.string.error_auth)
                                },
                                onSuccess = {
                                    view.hideLoading()
                                    dependency.snackBarLong(R.string.resend_success)
                                }
                        )
                        .addTo(binding.removed)
            } else {
                // Loading was shown before the check, so this branch hides it too.
                view.hideLoading()
                dependency.showAlertDialog(R.string.invalid_email)
            }

        }

        binding.submitPin.setOnClickListener {
            dependency.activity.window.clearFocus()
            binding.progress.visibility = View.VISIBLE
            // verifyPin runs on io, and because flatMap comes after observeOn, saveToken is
            // subscribed on the main thread with verifyPin's result. A failure in either step
            // reaches onError and shows the incorrect PIN alert.
            ccAuth.verifyPin(emailValue.value, pinValue.value)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        ccAuth.saveToken(it)
                    }
                    .subscribeBy(
                            onError = {
                                binding.progress.visibility = View.GONE
                                Timber.e(it)
                                dependency.showAlertDialog(R.string.error_incorrect_pin)
                            },
                            onSuccess = {
                                Timber.d("PIN verified")
                                binding.progress.visibility = View.GONE
                                Timber.d("Opening main activity")
                                dependency.baseActivity().goToMainActivity()
                            }
                    )
                    .addTo(binding.removed)

        }
        return binding.root
    }
}
