/*
 * Turns a dialog button press into a call to one of three migration handlers, each given the
 * stored target plus the dialog and button index. The target's required type depends on kind: 0
 * needs a MigrationInstructionsBinding, 1 a MigrationCheckWifiConnection, and any other value an
 * ActivityAccess. A mismatched pair therefore fails only when the button is pressed.
 */
package com.pelnolio.iotconnect.ui.migration;

import android.content.DialogInterface;

import com.pelnolio.iotconnect.databinding.MigrationInstructionsBinding;
import com.lightningkite.rx.viewgenerators.ActivityAccess;

/**
 * Dialog click listener that forwards to one of the migration dialog handlers, chosen by {@code kind}.
 */
public final class MigrationDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public MigrationDialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        switch (kind) {
            case 0:
                MigrationCheckWifiConnection$connectAndObserveBondState$2.onDialogClick((MigrationInstructionsBinding) target, dialogInterface, i);
                return;
            case 1:
                MigrationCheckWifiConnection$observeBondState$2.onDialogClick((MigrationCheckWifiConnection) target, dialogInterface, i);
                return;
            default:
                MigrationConnectToNewSystem.onDialogClick((ActivityAccess) target, dialogInterface, i);
                return;
        }
    }
}
