/*
 * Gives many screens a click listener that captures no state. The kind chosen at construction
 * selects one of ten static handlers, and each handler receives only the clicked view.
 */
package app.listeners;

import android.view.View;

import com.pelnolio.iotconnect.FullScreenMenu;
import com.pelnolio.iotconnect.SetupWifiActivity;
import com.pelnolio.iotconnect.graphs.EditGraphSessionVG;
import com.pelnolio.iotconnect.graphs.HistorySessionsVG;
import com.pelnolio.iotconnect.ui.custom.CCCustomTabs;
import com.pelnolio.iotconnect.ui.custom.GraphOptionsVG;
import com.pelnolio.iotconnect.ui.home.probes.MeatAssistantFragment;
import com.pelnolio.iotconnect.ui.home.timer.TimerVG;

public final class StaticViewClickListener implements View.OnClickListener {
    /**
     * 0 and 1 are FullScreenMenu back and close, 2 SetupWifiActivity, 3 EditGraphSessionVG, 4 and
     * 5 the HistorySessionsVG right and center actions, 6 CCCustomTabs, 7 GraphOptionsVG and 8
     * MeatAssistantFragment.
     */
    public final int kind;

    public StaticViewClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FullScreenMenu.onBackClick(view);
                return;
            case 1:
                FullScreenMenu.onCloseClick(view);
                return;
            case 2:
                SetupWifiActivity.onViewClick(view);
                return;
            case 3:
                EditGraphSessionVG.onCenterActionClick(view);
                return;
            case 4:
                HistorySessionsVG.noOpRightAction(view);
                return;
            case 5:
                HistorySessionsVG.noOpCenterAction(view);
                return;
            case 6:
                CCCustomTabs.ignoreDisabledTabClick(view);
                return;
            case 7:
                GraphOptionsVG.onViewClick(view);
                return;
            case 8:
                MeatAssistantFragment.onViewClick(view);
                return;
            // Every kind above 8, and any negative kind, reaches TimerVG.onNoopClick.
            default:
                TimerVG.onNoopClick(view);
                return;
        }
    }
}
