/*
 * Routes a view click to one of two static CriticalInfoActivity handlers, chosen by the kind fixed
 * at construction, passing the stored activity and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.pelnolio.iotconnect.CriticalInfoActivity;

public final class CriticalInfoClickListener implements View.OnClickListener {
    /**
     * 0 selects onCloseClick, and any other value selects onDoNotShowAgainClick.
     */
    public final int kind;
    public final CriticalInfoActivity activity;

    public CriticalInfoClickListener(CriticalInfoActivity criticalInfoActivity, int i) {
        this.kind = i;
        this.activity = criticalInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        CriticalInfoActivity criticalInfoActivity = this.activity;
        switch (i) {
            case 0:
                CriticalInfoActivity.onCloseClick(criticalInfoActivity, view);
                return;
            default:
                CriticalInfoActivity.onDoNotShowAgainClick(criticalInfoActivity, view);
                return;
        }
    }
}
