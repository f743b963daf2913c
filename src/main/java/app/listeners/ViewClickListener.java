/*
 * Passes a view click to one of four static handlers chosen by the kind fixed at construction,
 * with the single stored target cast to the type that handler takes.
 */
package app.listeners;

import android.view.View;

import com.pelnolio.iotconnect.PelnoLioConnectActivity;
import com.pelnolio.iotconnect.EncryptedFileDialog;
import com.pelnolio.iotconnect.RenameDevice;

import y.ConnectCallbackHolder;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Its type depends on the kind: the activity whose onMenuButtonClick runs for 0, a
     * ConnectCallbackHolder for 1, an EncryptedFileDialog for 2 and a RenameDevice otherwise. A
     * mismatch throws ClassCastException on click.
     */
    public final Object target;

    public ViewClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                PelnoLioConnectActivity.onMenuButtonClick((PelnoLioConnectActivity) obj, view);
                return;
            case 1:
                PelnoLioConnectActivity.onCancelShutdownClick((ConnectCallbackHolder) obj, view);
                return;
            case 2:
                EncryptedFileDialog.onOkButtonClick((EncryptedFileDialog) obj, view);
                return;
            default:
                RenameDevice.onRenameClick((RenameDevice) obj, view);
                return;
        }
    }
}
