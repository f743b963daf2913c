/*
 * Implements a_2 by passing the stored MainDashboardVG to a confirm handler. It uses the same
 * numbering as the first three cases of DashboardBindingRunnable: 0 for fan, 1 for gas, and any
 * other value for pellet.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg;

import y8.a_2;

/**
 * Action that forwards to the fan, gas or pellet confirm handler, chosen by {@code kind}.
 */
public final class MainDashboardConfirmRunnable implements a_2 {

    public final int kind;
    public final MainDashboardVG vg;

    public MainDashboardConfirmRunnable(MainDashboardVG vg, int kind) {
        this.kind = kind;
        this.vg = vg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MainDashboardVG$listenToDashboardActions$fanConfirmAction$1.onConfirm(vg);
                return;
            case 1:
                MainDashboardVG$listenToDashboardActions$gasConfirmAction$1.onConfirm(vg);
                return;
            default:
                MainDashboardVG$listenToDashboardActions$pelletConfirmAction$1.onConfirm(vg);
                return;
        }
    }
}
