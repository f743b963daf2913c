/*
 * Defines two User helpers and the settings fragment. The fragment shows the signed-in user's
 * initials and name, or hides the profile rows when no session exists, and wires every menu row to
 * one click listener. That listener maps the tapped view to a navigation action or a direct side
 * effect. It then checks, in order, the active grill, login, network and connection before
 * navigating. Account deletion passes through a confirm dialog, fetches the user's own record,
 * deletes it by id and, on success, logs out, resets state and finishes the activity.
 */
package com.pelnolio.iotconnect.ui.home

import android.content.res.Resources
import com.pelnolio.User
import com.pelnolio.iotconnect.R
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.databinding.MainSettingsBinding
import com.pelnolio.iotconnect.utilities.AppVendor
import com.pelnolio.iotconnect.utilities.baseActivity
import com.pelnolio.iotconnect.utilities.hideInput
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.isLoggedIn
import com.pelnolio.iotconnect.utilities.requiresLogin
import com.pelnolio.iotconnect.utilities.requiresNetwork
import com.pelnolio.iotconnect.utilities.snackBarLong
import com.lightningkite.rx.android.removed
import com.lightningkite.rx.viewgenerators.push
import androidx.appcompat.app.AlertDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Optional
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.LoggerHolder
import com.google.android.material.snackbar.Snackbar

/**
 * Takes the first letter of the first two space-separated words of the display name and uppercases
 * them, so "jane doe" gives "JD" and "Cher" gives "C". An empty word makes indexing throw and
 * yields an empty string: "Jane  Doe" with two spaces splits into "Jane", "" and "Doe".
 */
fun User.initials(resources: Resources): String =
    try {
        val components = getName(resources).split(" ")
        (if (components.size > 1)
            components[0][0] + "" + components[1][0]
        else
            components[0][0].toString()).uppercase()
    } catch (e: IndexOutOfBoundsException) {
        ""
    }

/**
 * Falls back to the update_profile string when the name is empty, so initials never receives an
 * empty name.
 */
fun User.getName(resources: Resources): String {
    var name = if (name.isEmpty()) resources.getString(R.string.update_profile) else name
    return name
}

class Settings : Fragment() {
    companion object

    private lateinit var binding: MainSettingsBinding

    /**
     * Used when no session exists. It hides every view that shows or opens the profile.
     */
    private fun hideProfile() {
        binding.apply {
            divider9.visibility = View.GONE
            userInitials.visibility = View.GONE
            fullName.visibility = View.GONE
            profileClickTarget.visibility = View.GONE
            textView21.visibility = View.GONE
            itemSeparatorOne.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.main_settings, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = MainSettingsBinding.bind(view)
        // With a session, the user is loaded asynchronously. On failure, the guest initials and a
        // fixed label are shown instead, and the subscription ends when the view is removed.
        if (view.baseActivity.auth.currentSession.isPresent) {
            view
                .baseActivity
                .auth.getUser
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    binding.apply {
                        userInitials.text =
                            resources.getString(R.string.label_guest_initials)

                        fullName.text = resources.getString(R.string.label_camp_chef)
                    }
                    LoggerHolder.logger.error()
                }, onSuccess = {
                    binding.apply {
                        userInitials.text =
                            it.initials(view.resources)
                        fullName.text =
                            it.getName(view.resources)
                    }
                }).addTo(view.removed)
        } else {
            hideProfile()
        }
        // The icon and text of each row share one listener, which tells them apart by view id.
        binding.apply {


            deviceManagementText.setOnClickListener(clickListener)
            iconDevice.setOnClickListener(clickListener)
            notificationsTextView.setOnClickListener(clickListener)
            iconNotifications.setOnClickListener(clickListener)
            connectionText.setOnClickListener(clickListener)
            iconWifi.setOnClickListener(clickListener)
            systemText.setOnClickListener(clickListener)
            iconSystem.setOnClickListener(clickListener)
            displayOptionsText.setOnClickListener(clickListener)
            iconDisplayOptions.setOnClickListener(clickListener)
            profileClickTarget.setOnClickListener(clickListener)
            iconEditName.setOnClickListener(clickListener)
            editNameText.setOnClickListener(clickListener)
            iconTroubleshooting.setOnClickListener(clickListener)
            troubleShootingText.setOnClickListener(clickListener)


            // The delete row is wired only when the vendor parsed from the fixed string differs
            // from the compared vendor constant. Otherwise it gets an empty listener and is
            // hidden.
            if(AppVendor.fromString("PelnoLio") != AppVendor.CABELAS) {
                deleteAccount.setOnClickListener(clickListener)
            } else {
                deleteAccount.setOnClickListener {  }
                deleteAccount.visibility = View.GONE
            }

            backBar.setTitle(R.string.label_settings)
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides input each time the fragment resumes.
        hideInput()
    }

    /**
     * Does nothing without a context. The Delete label sits on the negative button and Cancel on
     * the positive one, so the listener deletes only on BUTTON_NEGATIVE. Both buttons dismiss the
     * dialog first.
     */
    private fun deleteAccountClicked() {
        context?.let {
            val dialogListener = DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()

                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    deleteUserAccount()
                }
            }
            AlertDialog.Builder(it, R.style.PelnoLioTheme_Dialog).apply {
                setTitle(R.string.title_delete_account)
                setMessage(R.string.message_delete_account)
                setPositiveButton(R.string.label_cancel, dialogListener)
                setNegativeButton(R.string.delete, dialogListener)
                create().show()
            }
        }
    }

    /**
     * Handle the delete account process
     */
    private fun deleteUserAccount() {
        // Reads the session again at delete time and shows a not-authenticated snackbar if none is
        // present. getSelf supplies the id that delete needs, so the two calls are chained with
        // flatMap.
        view?.let { theView ->
            val sessionOptional : Optional<UserSession> = theView.baseActivity.auth.currentSession

            if(sessionOptional.isPresent) {
                val session = sessionOptional.get()
                session.auth.getSelf()
                    .flatMap {
                        session.user.delete(it._id)
                    }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy (
                        onError = {
                            deleteAccountFailed(it)
                        },
                        onSuccess = {
                            hideLoading(R.id.settingsContent)
                            deleteAccountSuccess()
                        }
                    ).addTo(theView.removed)
            } else {
                Snackbar.make(theView, R.string.error_not_authenticated, Snackbar.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Logs the error and shows a snackbar only if the view still exists.
     */
    private fun deleteAccountFailed(ex: Throwable) {
        LoggerHolder.logger.debug("$ex")
        LoggerHolder.logger.debug(ex.message)

        view?.let {
            Snackbar.make(
                it,
                R.string.text_delete_account_failed,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Logs out, resets app state and finishes the activity. This relies on the view's context
     * being a BaseActivity.
     */
    private fun deleteAccountSuccess() {
        view?.let {
            it.baseActivity.kitchen.ccAuth.logout()
            (it.context as BaseActivity).resetAppState()
            (it.context as BaseActivity).finish()
        }
    }

    /**
     * Maps the tapped view id to a navigation action. Rows that act directly, such as delete,
     * notifications and test styles, run here and yield null, so no navigation follows. Unknown
     * ids also give null.
     */
    private val clickListener: (view: View) -> Unit = clickListener@{
        val action: Int? = when (it.id) {
            R.id.profileClickTarget -> R.id.actionSettingsToAccount
            R.id.deviceManagementText, R.id.iconDevice -> R.id.settingsToDeviceManagement
            R.id.ic_notification -> {
                deleteAccountClicked()
                null
            }
            R.id.notificationsTextView -> {
                goToNotificationSettings()
                null
            }
            R.id.connectionText, R.id.iconWifi -> R.id.actionSettingsToConnection
            R.id.systemText, R.id.iconSystem -> R.id.actionSettingsToSoftwareUpdate
            R.id.displayOptionsText, R.id.iconDisplayOptions -> R.id.actionSettingsToDisplayOptions
            R.id.iconEditName, R.id.editNameText -> R.id.actionSettingsToDeviceName
            R.id.troubleShootingText -> R.id.actionSettingsToTroubleshooting
            R.id.deleteAccount -> {deleteAccountClicked(); null}
            R.id.debugStylesLayout -> {showTestStyles(); null}
            else -> null
        }

        // Both checks return false for a null action.
        val requiresLogin = actionRequiresLogin(action)
        val requiresInternet = actionRequiresNetwork(action)

        val nonNullBaseActivity = it.baseActivity
        // Connection and device name need a selected grill. Without one, the tap stops with a
        // snackbar before login or network are checked.
        if(nonNullBaseActivity.kitchen.activeGrill == null && action != null) {
            if(action == R.id.actionSettingsToConnection) {
                nonNullBaseActivity.snackBarLong(R.string.text_grill_selection_required)
                return@clickListener
            } else if(action == R.id.actionSettingsToDeviceName) {
                nonNullBaseActivity.snackBarLong(R.string.text_grill_selection_required)
                return@clickListener
            }
        }

        // Login is checked before network, so a logged-out user who is offline sees only the login
        // prompt.
        if (requiresLogin && !(it.isLoggedIn())) {
            requiresLogin()
        } else if (requiresInternet && !(PelnoLioConnectActivity.networkCapabilityInternet.value)) {
            requiresNetwork()
        } else {
            // A null action ends here without any message.
            action?.let { actionId ->
                if (isValidAction(actionId)) {
                    it.findNavController().navigate(actionId)
                } else {
                    view?.let {
                        Snackbar.make(
                            it,
                            R.string.grill_connection_required,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }

        }
    }

    /**
     * Device name, account and software update need login. actionRequiresNetwork checks the same
     * three actions.
     */
    private fun actionRequiresLogin(action: Int?): Boolean {
        return (action == R.id.actionSettingsToDeviceName
                || action == R.id.actionSettingsToAccount
                || action == R.id.actionSettingsToSoftwareUpdate)
    }

    private fun actionRequiresNetwork(action: Int?): Boolean {
        return (action == R.id.actionSettingsToDeviceName
                || action == R.id.actionSettingsToAccount
                || action == R.id.actionSettingsToSoftwareUpdate)
    }

    private fun goToNotificationSettings() {
        view
            ?.baseActivity
            ?.goToAppNotificationSettings()
    }

    /**
     * With BLE or heartbeat active, every action passes. Otherwise connection, software update and
     * device name fail while the rest pass. If the view, activity, kitchen or status is null,
     * every action fails, so display options, for example, then shows the grill connection
     * snackbar.
     */
    private fun isValidAction(action: Int): Boolean {
        view?.baseActivity?.kitchen?.currentConnectionStatus?.apply {
            if (this.bleConnected || this.heartBeatActive) {
                return true
            } else if (action != R.id.actionSettingsToConnection
                && action != R.id.actionSettingsToSoftwareUpdate
                && action != R.id.actionSettingsToDeviceName
            ) {
                return true
            }
        }

        return false
    }

    /**
     * Pushes the test styles view generator onto the shared stack instead of using the navigation
     * controller.
     */
    private fun showTestStyles() {
        PelnoLioConnectActivity.vgStack.push(
            TestStylesVG()
        )
    }
}
