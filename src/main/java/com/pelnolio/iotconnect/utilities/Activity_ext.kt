/*
 * Activity helpers for dialogs, a snackbar, a battery-optimization prompt and Bluetooth bond
 * tracking. Bond tracking starts in observeBondState, whose broadcast receiver turns each
 * bond-state broadcast into a BondStateChange and emits it. handleBondStateChanges subscribes to
 * that stream on the main thread and passes each change to one of three callbacks. Every dialog
 * helper ends in the five-argument showAlertDialog, which builds the dialog and shows it at once.
 */
package com.pelnolio.iotconnect.utilities

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.annotation.StringRes
import com.pelnolio.iotconnect.BaseActivity
import com.pelnolio.iotconnect.PelnoLioConnectActivity.BondStateChange
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.lightningkite.rx.viewgenerators.ActivityAccess
import androidx.appcompat.app.AlertDialog
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback
import com.google.android.material.snackbar.Snackbar
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.UUID

private val serviceUuid = UUID.fromString("0000efb0-0000-1000-8000-00805F9B34FB")

fun ActivityAccess.showAlertDialog(
    @StringRes messageRes: Int,
    @StringRes neutralButtonRes: Int,
    @StringRes titleRes: Int? = null,
    dialogListener: DialogInterface.OnClickListener? = null,
    allowDismiss: Boolean = true
) {

    // With no listener given, the neutral button gets one that only dismisses, so a tap always
    // closes the dialog.
    var neutralClickListener = dialogListener
    if (dialogListener == null) {
        neutralClickListener = DialogInterface.OnClickListener { dialog: DialogInterface?, _: Int ->
            dialog?.dismiss()
        }
    }

    AlertDialog.Builder(context, R.style.PelnoLioTheme_Dialog).apply {
        setMessage(messageRes)
        setNeutralButton(neutralButtonRes, neutralClickListener)
        // With allowDismiss false, back presses and outside touches do not cancel the dialog, so
        // only the button closes it.
        setCancelable(allowDismiss)
        // The title is set only when titleRes is non-null; otherwise the dialog has no title.
        titleRes?.let {
            setTitle(it)
        }

        val dialog = create()

        dialog.show()
    }
}

fun ActivityAccess.showAlertDialog(
    @StringRes messageRes: Int,
    @StringRes titleRes: Int? = null,
    allowDismiss: Boolean = true,
    dialogListener: DialogInterface.OnClickListener? = null
) {

    // The OK label fills the neutral button. This overload takes allowDismiss before
    // dialogListener, the reverse of the other one, so named arguments avoid mixing them up.
    showAlertDialog(
        messageRes,
        R.string.label_ok,
        titleRes,
        dialogListener,
        allowDismiss
    )
}

fun BaseActivity.handleBondStateChanges(
    disposable: CompositeDisposable,
    onBondSuccess: () -> Unit,
    onBondFailed: () -> Unit,
    onBondLoss: () -> Unit
) {
    // The subscription lives in the caller's composite, so disposing or clearing it unregisters
    // the receiver.
    disposable.add(
        observeBondState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bondStateChange: BondStateChange ->
                when (bondStateChange) {
                    BondStateChange.BOND_SUCCESS -> {
                        onBondSuccess()
                    }
                    BondStateChange.BOND_FAILED -> {
                        // clear() disposes every subscription in the composite, this one included.
                        // That unregisters the receiver, so no later changes arrive, and it also
                        // stops anything else the caller added. The callback runs after this.
                        disposable.clear()

                        onBondFailed()
                    }
                    BondStateChange.BOND_LOST -> {
                        disposable.clear()

                        onBondLoss()
                        // This ends only the current lambda call; the subscription is already
                        // disposed by clear().
                        return@subscribe
                    }
                    else -> Unit // Do nothing
                }
            }
    )
}

/**
 * Each subscription registers its own receiver. The stream never completes or errors on its own
 * and ends only when it is disposed.
 */
fun Activity.observeBondState(): Observable<BondStateChange> {
    return Observable.create { emitter: ObservableEmitter<BondStateChange> ->

        val bondStateReceiver = object : BroadcastReceiver() {
            private fun notifyBondStateListeners(
                bondState: Int,
                previousState: Int
            ) {
                // Debug logging
                logging.Logger.c(arrayOf<Any>())
                // Example: NONE after BONDING gives BOND_FAILED, and NONE after BONDED gives
                // BOND_LOST. NONE after anything else gives BOND_STATE_UNKNOWN. BONDING and BONDED
                // map the same way whatever the previous state was.
                val change: BondStateChange = if (bondState == BluetoothDevice.BOND_NONE &&
                    previousState == BluetoothDevice.BOND_BONDING
                ) {
                    BondStateChange.BOND_FAILED
                } else if (bondState == BluetoothDevice.BOND_NONE &&
                    previousState == BluetoothDevice.BOND_BONDED
                ) {
                    BondStateChange.BOND_LOST
                } else if (bondState == BluetoothDevice.BOND_BONDING) {
                    BondStateChange.BONDING
                } else if (bondState == BluetoothDevice.BOND_BONDED) {
                    BondStateChange.BOND_SUCCESS
                } else {
                    BondStateChange.BOND_STATE_UNKNOWN
                }
                logging.Logger.c()
                emitter.onNext(change)
            }

            override fun onReceive(context: Context, intent: Intent) {
                // A pairing request is only logged and emits nothing.
                when (intent.action) {
                    BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                        // Debug logging
                        logging.Logger.c(arrayOf<Any>())
                    }
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                        // If the extras are missing, or either bond state is absent, the broadcast
                        // is dropped without emitting.
                        val extras = intent.extras ?: return
                        val bondValue = extras[BluetoothDevice.EXTRA_BOND_STATE]
                        val prevBoundValue = extras[BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE]
                        if (bondValue == null || prevBoundValue == null) return
                        // Both casts assume the extras hold Int values.
                        val bondState: Int = bondValue as Int
                        val previousState: Int = prevBoundValue as Int

                        // Emission happens on the thread that runs onReceive, which is why
                        // handleBondStateChanges switches to the main thread.
                        this.notifyBondStateListeners(bondState, previousState)
                    }
                }
            }
        }

        // Register for the bond state change broadcast
        val pairingRequestFilter =
            IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST)
        val filter =
            IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)

        // One receiver is registered under two filters. A single unregisterReceiver call removes
        // it for both.
        registerReceiver(bondStateReceiver, pairingRequestFilter)
        registerReceiver(bondStateReceiver, filter)

        // Remove/Unregister broadcast listeners
        emitter.setDisposable(
            Disposable.fromAction {
                // If unregisterReceiver throws, for example because the receiver is already
                // unregistered, the exception is ignored so disposal never throws.
                try {
                    unregisterReceiver(bondStateReceiver)
                } catch (ex: Exception) {
                }
            }
        )
    }
}

/**
 * Opens the system prompt that exempts the package in the data URI from battery optimization. The
 * annotation silences the lint warning for this action.
 */
@SuppressLint("BatteryLife")
fun Activity.requestIgnoreBatteryOptimization() {
    val intent = Intent()
    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
    intent.data = Uri.parse("package:com.pelnolio.iotgrill")
    startActivity(intent)
}

/**
 * Goes through the overload with allowDismiss set to false, so only the button closes the dialog.
 */
fun ActivityAccess.showAlertNoDismiss(
    @StringRes messageRes: Int,
    dialogListener: DialogInterface.OnClickListener?
) {
    showAlertDialog(
        messageRes,
        R.string.label_ok,
        null,
        dialogListener,
        false
    )
}

fun ActivityAccess.showBondFailed(
    listener: DialogInterface.OnClickListener
) {
    // This goes through the base activity with an OK button, no title and dismissal allowed; the
    // listener runs when OK is tapped.
    baseActivity().showAlertDialog(
        R.string.error_incorrect_pairing_pin,
        dialogListener = listener
    )
}

fun ActivityAccess.showForgetBondDialog(
    listener: DialogInterface.OnClickListener
) {
    // Same setup as showBondFailed, with the re-pair bond message.
    baseActivity().showAlertDialog(
        R.string.text_repair_bond,
        dialogListener = listener
    )
}

fun ActivityAccess.snackBarLong(
    @StringRes res: Int,
    onDismiss: (() -> Unit)? = null
) {

    // If the content view is not found, no snackbar is shown and onDismiss never runs.
    activity.findViewById<View>(android.R.id.content)?.let {
        Snackbar.make(it, res, Snackbar.LENGTH_LONG).apply {
            addCallback(
                object : BaseCallback<Snackbar>() {
                    // This runs for any dismissal reason (timeout, swipe or replacement), so
                    // onDismiss fires whatever the event value is.
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        onDismiss?.invoke()
                    }
                }
            )
        }.show()
    }
}
