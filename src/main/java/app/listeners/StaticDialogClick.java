/*
 * Passes a dialog button click, with the dialog and button index, to one of seven static handlers
 * spread over several screens and extension helpers. No object is stored, so each handler works
 * only from the dialog it receives.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pelnolio.iotconnect.PelnoLioConnectActivity;
import com.pelnolio.iotconnect.Troubleshooting;
import com.pelnolio.iotconnect.utilities.Activity_extKt;
import com.pelnolio.iotconnect.utilities.Fragment_extKt;

public final class StaticDialogClick implements DialogInterface.OnClickListener {
    /**
     * 0 is the notifications-warning handler and 1 Troubleshooting.dismissStatusDialog. 2 is
     * Activity_extKt.dismissDialog, 3 to 5 are the login, network and OK helpers in
     * Fragment_extKt, and any other value is okCancelDialogDismiss.
     */
    public final int kind;

    public StaticDialogClick(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                PelnoLioConnectActivity.onNotificationsWarningDismiss(dialogInterface, i);
                return;
            case 1:
                Troubleshooting.dismissStatusDialog(dialogInterface, i);
                return;
            case 2:
                Activity_extKt.dismissDialog(dialogInterface, i);
                return;
            case 3:
                Fragment_extKt.requiresLoginDismiss(dialogInterface, i);
                return;
            case 4:
                Fragment_extKt.requiresNetworkDismiss(dialogInterface, i);
                return;
            case 5:
                Fragment_extKt.okDialogDismiss(dialogInterface, i);
                return;
            default:
                Fragment_extKt.okCancelDialogDismiss(dialogInterface, i);
                return;
        }
    }
}
