/*
 * Routes a view click to one of three static Troubleshooting handlers, passing the stored instance
 * and the clicked view, with the handler chosen by the kind fixed at construction.
 */
package app.listeners;

import android.view.View;

import com.pelnolio.iotconnect.Troubleshooting;

public final class TroubleshootingClickListener implements View.OnClickListener {
    /**
     * 0 selects onTestNotificationsClicked, 1 onInfoClicked, and any other value
     * onDebugStylesClicked.
     */
    public final int kind;
    public final Troubleshooting troubleshooting;

    public TroubleshootingClickListener(Troubleshooting troubleshooting, int i) {
        this.kind = i;
        this.troubleshooting = troubleshooting;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Troubleshooting troubleshooting = this.troubleshooting;
        switch (i) {
            case 0:
                Troubleshooting.onTestNotificationsClicked(troubleshooting, view);
                return;
            case 1:
                Troubleshooting.onInfoClicked(troubleshooting, view);
                return;
            default:
                Troubleshooting.onDebugStylesClicked(troubleshooting, view);
                return;
        }
    }
}
