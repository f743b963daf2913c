/*
 * Shows a troubleshooting screen where the user can ask the signed-in session to send a test
 * notification or open an info page. The layout is inflated in onCreateView, then bound and wired
 * to its click handlers in onViewCreated. The progress indicator is hidden on every start. A test
 * request runs on the IO scheduler and shows progress when it is subscribed. On the main thread it
 * then hides progress and reports success in a dialog or failure in a snackbar. The debug styles
 * button and its divider are passed through showIfDebug.
 */
package com.pelnolio.iotconnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.pelnolio.iotconnect.databinding.FragmentTroubleshootingBinding
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.showIfDebug
import com.google.android.material.snackbar.Snackbar
import com.lightningkite.rx.android.removed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.net.UnknownHostException

class Troubleshooting : Fragment() {

    private lateinit var binding: FragmentTroubleshootingBinding
    private var testNotificationDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_troubleshooting, container, false)
    }

    override fun onStart() {
        super.onStart()
        // binding is assigned in onViewCreated, which runs before onStart, so it can be used here.
        hideProgress()
    }

    override fun onStop() {
        testNotificationDisposable?.dispose()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentTroubleshootingBinding.bind(view)

        binding.backBar.setTitle(R.string.label_troubleshooting)
        binding.testNotifications.setOnClickListener(::testNotificationsClicked)
        binding.troubleshootingInformation.setOnClickListener(::infoClicked)
        binding.debugStyles.setOnClickListener(::debugStyles)

        binding.dividerThree.showIfDebug()
        binding.debugStyles.showIfDebug()
    }

    private fun debugStyles(view: View) {
    }

    private fun testNotificationsClicked(view: View) {
        // If the fragment has no view, the method returns without doing anything.
        val root = getView() ?: return
        val currentSession = root.baseActivity.auth.currentSession
        // With no session, no request is sent; a snackbar tells the user they are not
        // authenticated.
        if (currentSession.isPresent) {
            // Both outcomes hide the progress indicator before they report. The subscription is
            // tied to the root view's removal, so it is disposed together with that view.
            currentSession.get().testNotification()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .subscribeBy(
                    onError = {
                        hideProgress()
                        errorTestingNotification(it)
                    },
                    onSuccess = {
                        hideProgress()
                        displayStatus("success")
                    }
                )
                .addTo(root.removed)
        } else {
            Snackbar
                .make(root, R.string.error_not_authenticated, Snackbar.LENGTH_LONG)
                .show()
        }
    }


    private fun infoClicked(view: View) {
        Navigation.findNavController(view)
            .navigate(R.id.action_troubleshooting_to_troubleshootInfo)
    }

    private fun displayStatus(status: String) {
        val messageResId: Int
        val titleResId: Int

        // Any status other than "success" selects the failure strings. This file only ever calls
        // the method with "success".
        if (status == "success") {
            messageResId = R.string.text_test_notification_success
            titleResId = R.string.title_test_notification_success
        } else {
            messageResId = R.string.text_test_notification_failed
            titleResId = R.string.title_test_notification_failed
        }

        // If the fragment has lost its context by the time the result arrives, no dialog is shown.
        val context = context ?: return

        AlertDialog.Builder(context, R.style.PelnoLioTheme_Dialog)
            .setMessage(messageResId)
            .setTitle(titleResId)
            .setPositiveButton(R.string.label_ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    private fun errorTestingNotification(error: Throwable) {
        // If the view is already gone, no snackbar is shown.
        view?.let {
            Snackbar.make(
                it,
                when (error) {
                    is IOException, is UnknownHostException -> R.string.error_check_network
                    else -> R.string.error_unknown
                },
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    private fun showProgress() {
        binding.requestProgress.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.requestProgress.visibility = View.GONE
    }
}
