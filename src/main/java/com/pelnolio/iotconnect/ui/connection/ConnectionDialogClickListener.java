/*
 * Turns a dialog button press into a call to one of three static handlers, passing on the stored
 * ActivityAccess with the dialog and the pressed button index unchanged. Kind 0 reaches the
 * re-establish-connection handler, 1 the secondary connectToDevice handler, and any other value
 * the primary connectToDevice handler.
 */
package com.pelnolio.iotconnect.ui.connection;

import android.content.DialogInterface;

import com.lightningkite.rx.viewgenerators.ActivityAccess;

/**
 * Dialog click listener that forwards to one of the connection dialog handlers, chosen by {@code kind}.
 */
public final class ConnectionDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final ActivityAccess access;

    public ConnectionDialogClickListener(ActivityAccess access, int kind) {
        this.kind = kind;
        this.access = access;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        switch (kind) {
            case 0:
                HandleKingsfordError$reEstablishConnection$2.onDialogClick(access, dialogInterface, i);
                return;
            case 1:
                SetupBleDevicesVG$connectToDevice$1.onSecondaryDialogClick(access, dialogInterface, i);
                return;
            default:
                SetupBleDevicesVG$connectToDevice$1.onDialogClick(access, dialogInterface, i);
                return;
        }
    }
}
