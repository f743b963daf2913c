package com.pelnolio.iotconnect.ui.connection

import android.content.DialogInterface
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.baseActivity
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.lightningkite.rx.viewgenerators.ActivityAccess

/**
 * Shows a popup when we were attempting to connect to a grill but for some reason
 * the bond state could not be resolved.
 */
internal fun ActivityAccess.showUnknownBondError(
    listener: DialogInterface.OnClickListener,
) {
    // The dialog shows only the unknown-bond message. The caller's listener decides what happens
    // when the user presses the dialog's button.
    baseActivity().showAlertDialog(
        R.string.error_unknown_ble_connect_failed,
        listener = listener,
    )
}
