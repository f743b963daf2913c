/*
 * Extension helpers on the activity that build remote-grill objects and run the dialogs for adding
 * or migrating a grill. One builder wraps a BLE device alone. The other combines session, grill,
 * network capability and BLE id through multiConnector under an authenticated session. Migration
 * takes two steps: migrateGrillDialog asks the user, then its OK button pushes MigrateOldGrillVG
 * onto the caller's stack and Cancel pops it. skipWifiWarning registers a grill known only by BLE
 * and then navigates to the dashboard.
 */
package com.pelnolio.iotconnect

import android.content.DialogInterface
import androidx.navigation.findNavController
import com.pelnolio.Grill
import com.pelnolio.api.UserSession
import com.pelnolio.iotconnect.ui.migration.MigrateOldGrillVG
import com.pelnolio.iotconnect.utilities.optionsPopTo
import com.pelnolio.iotconnect.utilities.wifiMac
import com.pelnolio.sdk.IRemoteGrillV2
import com.pelnolio.sdk.OldRemoteGrill
import com.pelnolio.sdk.RemoteGrillV2
import com.pelnolio.sdk.RemoteGrillV2Authenticated
import com.pelnolio.sdk.SessionConnector
import com.pelnolio.sdk.multiConnector
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.android.ble.bleDevice
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.pop
import com.lightningkite.rx.viewgenerators.push
import androidx.appcompat.app.AlertDialog

/**
 * Creates a CC Remote with only ble connection
 */
fun BaseActivity.bleOnlyCCRemote(bleId: String): RemoteGrillV2 {
    return RemoteGrillV2(ccBleDevice(bleId))
}

/**
 * Helper method when trying to create a CCBleDevice
 */
fun ActivityAccess.ccBleDevice(bleId: String): CCBleDevice {
    return GrillBleDevice.ccBleDevice(bleId)
}

fun BaseActivity.ccRemote(
    session: UserSession,
    grill: Grill,
    bleId: String
): RemoteGrillV2 {
    val connectorObj = multiConnector(
        session, grill,
        PelnoLioConnectActivity.networkCapabilityInternet, bleId
    )

    // The real session identifies the grill by its _id and receives the grill object as
    // startGrill.
    return RemoteGrillV2Authenticated(
        connector = connectorObj,
        session = SessionConnector.RealSession(
            session = session,
            grillId = grill._id,
            startGrill = grill
        )
    )
}

/**
 * The migration screen shares the caller's stack, so it can pop or push on that same stack.
 */
fun BaseActivity.migrateGrill(stack: ValueSubject<List<ViewGenerator>>, bleId: String) {
    stack.push(
        MigrateOldGrillVG(
            stack = stack,
            api = api,
            oldGrill = OldRemoteGrill(bleDevice(bleId, 256))
        )
    )
}

fun BaseActivity.skipWifiWarning(bleId: String, remote: IRemoteGrillV2) {
    /**
     * What to do when a user clicks a button on the skip wifi dialog
     */
    val onClickSpeedTest: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            // Only the neutral button, labelled OK, acts; the positive button, labelled Cancel,
            // just dismisses.
            when (which) {
                DialogInterface.BUTTON_NEUTRAL -> { // Skip Wifi Connect Step
                    val name = getString(R.string.default_grill_name_prefix)
                    // Colons are stripped from the derived MAC, so AA:BB:CC:DD:EE:FF becomes
                    // AABBCCDDEEFF.
                    val serialNo =
                        bleId.wifiMac().replace(":", "")
                    // The name is the prefix plus the last five characters of the uppercased MAC;
                    // for AA:BB:CC:DD:EE:FF that is the prefix plus EE:FF, colon kept.
                    val grill = Grill(
                        _id = serialNo,
                        name = "$name${bleId.wifiMac().uppercase().takeLast(5)}"
                    )
                    // The grill is added before navigation, so it stays registered even if
                    // navigation throws.
                    this.kitchen.addBleOnlyGrill(bleId = bleId, grill = grill)

                    // Navigation may fail here; the failure is ignored
                    try {
                        // Navigation uses options from optionsPopTo aimed at
                        // grillConnectionFragment. An IllegalStateException, such as no controller
                        // on navHost, is swallowed.
                        findNavController(R.id.navHost).navigate(
                            R.id.actionGlobalDashboard,
                            null,
                            optionsPopTo(R.id.grillConnectionFragment, true),
                        )
                    } catch (e: IllegalStateException) {
                    }
                }
            }
        }

    // Both buttons share one listener, which tells them apart by the which code.
    val dlg = AlertDialog.Builder(this, R.style.PelnoLioTheme_Dialog).apply {
        setMessage(R.string.text_skip_wifi_notice)
        setNeutralButton(R.string.label_ok, onClickSpeedTest)
        setPositiveButton(R.string.label_cancel, onClickSpeedTest)
    }
    dlg.create().show()
}

fun BaseActivity.migrateGrillDialog(stack: ValueSubject<List<ViewGenerator>>, bleId: String) {
    val name = getString(R.string.vendor_name)
    val message = getString(R.string.please_update_grill, name)
    val onClickSpeedTest = DialogInterface.OnClickListener { dialog, which ->
        onMigrateDialogClick(stack, this, bleId, dialog, which)
    }
    AlertDialog.Builder(this, R.style.PelnoLioTheme_Dialog).apply {
        setMessage(message)
        setNeutralButton(R.string.label_cancel, onClickSpeedTest)
        // The dialog cannot be cancelled, so the user must close it with one of the two buttons
        // handled in onMigrateDialogClick.
        setPositiveButton(R.string.label_ok, onClickSpeedTest)
    }.setCancelable(false).create().show()
}

/**
 * Handles a button click on the migrate grill dialog
 */
private fun onMigrateDialogClick(
    stack: ValueSubject<List<ViewGenerator>>,
    activity: BaseActivity,
    bleId: String,
    dialog: DialogInterface?,
    which: Int
) {
    dialog?.dismiss()
    when (which) {
        // Cancel pops the top screen, while OK pushes the migration screen above whatever is
        // showing.
        DialogInterface.BUTTON_NEUTRAL -> stack.pop()
        DialogInterface.BUTTON_POSITIVE -> activity.migrateGrill(
            stack,
            bleId
        )
    }
}
