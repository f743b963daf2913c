/*
 * Edits the signed-in user's name, phone number and newsletter choice. onViewCreated loads the
 * user, fills the fields and only then enables submit. onActionClick builds a modification of
 * those three fields on the current session's user; on success it stores the returned user in the
 * cache and navigates up. Phone numbers are saved in the same formatted form the two top-level
 * helpers produce for display. Both requests are tied to view.removed.
 */
package com.pelnolio.iotconnect.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.pelnolio.User
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.SettingsAccountEditBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.pelnolio.name
import com.pelnolio.newsletter
import com.pelnolio.phoneNumber
import com.lightningkite.lightningdb.ModificationBuilder
import com.lightningkite.lightningdb.path
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

/** Keeps the digits only, e.g. "(555) 123-4567" gives "5551234567". */
fun String.removeNonNumeric(): String = filter { it.isDigit() }

/** Formats up to ten digits as "(555) 123-4567", partially while they are typed. */
fun String.formatPhoneNumber(): String {
    // Digits past the tenth are dropped, so "555123456789" is treated as "5551234567".
    val digits = take(10)
    return when {
        digits.isEmpty() -> ""
        // Partial input is formatted as it is typed. For example, "55" gives "(55" and "5551"
        // gives "(555) 1".
        digits.length <= 3 -> "($digits"
        digits.length <= 6 -> "(${digits.take(3)}) ${digits.drop(3)}"
        else -> "(${digits.take(3)}) ${digits.substring(3, 6)}-${digits.drop(6)}"
    }
}

/**
 * The account screen: shows the signed-in user's name, phone number and newsletter choice and
 * saves the changes to the user record.
 */
class AccountEdit : Fragment() {
    private lateinit var binding: SettingsAccountEditBinding
    /**
     * Null until the load succeeds. onActionClick does nothing while it is null.
     */
    private var user: User? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingsAccountEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backBar.setTitle(R.string.label_account)
        // Saving stays disabled until the loaded values are in the fields.
        binding.submit.isEnabled = false
        view.baseActivity.auth.getUser
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { view.baseActivity.snackBarLong(R.string.text_error_loading_user) },
                onSuccess = {
                    user = it
                    binding.email.text = it.email
                    binding.userName.setText(it.name)
                    binding.phoneNumber.setText(it.phoneNumber.removeNonNumeric().formatPhoneNumber())
                    binding.newsletter.isChecked = it.newsletter
                    binding.submit.isEnabled = true
                }
            )
            .addTo(view.removed)
        binding.cancel.setOnClickListener { view.findNavController().navigateUp() }
        binding.email.setOnClickListener { view.findNavController().navigate(R.id.actionAccountToEdit) }
        binding.submit.setOnClickListener { onActionClick(view) }
    }

    private fun onActionClick(view: View) {
        // The loaded user supplies the _id of the record to modify.
        val current = user ?: return
        val base = view.baseActivity
        val name = binding.userName.text.toString().trim()
        // For example, typing "555.123.4567" saves "(555) 123-4567".
        val phone = binding.phoneNumber.text.toString().removeNonNumeric().formatPhoneNumber()
        val newsletter = binding.newsletter.isChecked
        // Only these three fields are assigned. All other fields of the record are not part of the
        // modification.
        base.auth.currentSession.get().user.modify(current._id, ModificationBuilder<User>().apply {
            path<User>().name assign name
            path<User>().phoneNumber assign phone
            path<User>().newsletter assign newsletter
        }.build())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { this.view?.baseActivity?.snackBarLong(R.string.text_error_update_failed) },
                onSuccess = {
                    this.view?.apply {
                        // this.view is used rather than the captured view, so the block is skipped
                        // if the fragment's view is gone by the time the reply arrives.
                        baseActivity.auth.updateCachedUser(it)
                        findNavController().navigateUp()
                    }
                }
            )
            .addTo(view.removed)
    }
}
