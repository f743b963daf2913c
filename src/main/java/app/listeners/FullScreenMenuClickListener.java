/*
 * Lets one listener class serve five FullScreenMenu buttons: each instance stores the menu and a
 * kind, and onClick passes the menu and the clicked view to the static handler that the kind
 * selects.
 */
package app.listeners;

import android.view.View;

import com.pelnolio.iotconnect.FullScreenMenu;

public final class FullScreenMenuClickListener implements View.OnClickListener {
    /**
     * 0 is settings, 1 devices, 2 FAQ and 3 shutdown. Any other value, including a negative one,
     * falls to onDevicesItemClick instead of failing.
     */
    public final int kind;
    public final FullScreenMenu menu;

    public FullScreenMenuClickListener(FullScreenMenu fullScreenMenu, int i) {
        this.kind = i;
        this.menu = fullScreenMenu;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        FullScreenMenu fullScreenMenu = this.menu;
        switch (i) {
            case 0:
                FullScreenMenu.onSettingsClick(fullScreenMenu, view);
                return;
            case 1:
                FullScreenMenu.onDevicesClick(fullScreenMenu, view);
                return;
            case 2:
                FullScreenMenu.onFaqClick(fullScreenMenu, view);
                return;
            case 3:
                FullScreenMenu.onShutdownClick(fullScreenMenu, view);
                return;
            default:
                FullScreenMenu.onDevicesItemClick(fullScreenMenu, view);
                return;
        }
    }
}
