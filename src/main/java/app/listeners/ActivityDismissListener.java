/*
 * Forwards a dialog's dismissal to one of two static BaseActivity handlers, chosen by the kind
 * fixed at construction, passing the stored activity and the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pelnolio.iotconnect.BaseActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    /**
     * 0 selects onLocationPermissionDismiss, and every other value selects
     * onUnsupportedDeviceDismiss.
     */
    public final int kind;
    public final BaseActivity activity;

    public ActivityDismissListener(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                BaseActivity.onLocationPermissionDismiss(this.activity, dialogInterface);
                return;
            default:
                BaseActivity.onUnsupportedDeviceDismiss(this.activity, dialogInterface);
                return;
        }
    }
}
