/*
 * Shows a form where the signed-in user can change their e-mail address. The view is bound to the
 * generated binding, and the text field is tied to emailValue. On submit, the address is checked
 * locally first. If valid, the current user is loaded and its email field is overwritten on the
 * server. The result then updates the cached user and closes the screen; a failure is logged and
 * shown as a snackbar. The request is tied to the view's removal.
 */
package com.pelnolio.iotconnect.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.pelnolio.User
import com.pelnolio.email
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.SettingsChangeEmailBinding
import com.pelnolio.iotconnect.server.EmailInput
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.clearFocus
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.lightningkite.lightningdb.ModificationBuilder
import com.lightningkite.lightningdb.path
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.bind
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.CrashLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class SettingsChangeEmail : Fragment() {
    private lateinit var binding: SettingsChangeEmailBinding
    /**
     * Starts empty and is kept in step with the text field by the bind below, so the click handler
     * reads the typed text from here rather than from the view.
     */
    private val emailValue = ValueSubject("")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.settings_change_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is lateinit and is assigned only here, so nothing may read it before
        // onViewCreated runs.
        binding = SettingsChangeEmailBinding.bind(view)
        emailValue.bind(binding.email)
        binding.submit.setOnClickListener {
            activity?.window?.clearFocus()
            val email = EmailInput(emailValue.value)
            // An address that fails EmailInput's check never reaches the server; only the
            // invalid_email snackbar is shown.
            if (email.isValid) {
                val base = view.baseActivity
                // This assumes a signed-in user session; if the current session is missing, the
                // click throws instead of reporting an error.
                val session = base.auth.currentSession.get()
                // Load the current user, then write the new e-mail address to it
                base.auth.getUser
                    .flatMap { user ->
                        session.user.modify(user._id, ModificationBuilder<User>().apply {
                            // Only the email field of the user with the loaded _id is assigned;
                            // other fields are left as they are.
                            path<User>().email assign email.email
                        }.build())
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            CrashLogger.loggingInstance().logException(it, null)
                            this.view?.baseActivity?.snackBarLong(R.string.error_updating_email)
                        },
                        onSuccess = {
                            this.view?.apply {
                                // Reached through this.view, so nothing runs if the view is gone
                                // by the time the reply arrives; the modified user replaces the
                                // cached one before navigating back.
                                baseActivity.auth.updateCachedUser(it)
                                findNavController().navigateUp()
                            }
                        }
                    )
                    .addTo(view.removed)
            } else this.view?.baseActivity?.snackBarLong(R.string.invalid_email)
        }
    }
}
