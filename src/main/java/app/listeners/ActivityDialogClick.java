/*
 * Adapts one dialog button listener to three static BaseActivity handlers, picked by the kind
 * given at construction, and passes on the dialog and the clicked button index unchanged.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pelnolio.iotconnect.BaseActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityDialogClick implements DialogInterface.OnClickListener {
    /**
     * 0 routes to onRationalClick, 1 to onErrorRetrievingUserDismiss, and any other value to
     * onUnauthenticatedClick.
     */
    public final int kind;
    /**
     * Must be a BaseActivity for kinds 0 and 1 and a Function0 otherwise, or the cast in onClick
     * throws ClassCastException.
     */
    public final Object target;

    public ActivityDialogClick(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                BaseActivity.onRationalClick((BaseActivity) this.target, dialogInterface, i);
                return;
            case 1:
                BaseActivity.onErrorRetrievingUserDismiss((BaseActivity) this.target, dialogInterface, i);
                return;
            default:
                BaseActivity.onUnauthenticatedClick((Function0) this.target, dialogInterface, i);
                return;
        }
    }
}
