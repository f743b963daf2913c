/*
 * Runs one of four dashboard callbacks on a single stored object whose expected type depends on
 * kind. Kinds 0, 1 and 2 cast it to MainDashboardBinding for the fan, gas and pellet confirmation
 * follow-ups. Any other value casts it to FanDashboardVG and calls update.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg;

import com.pelnolio.iotconnect.databinding.MainDashboardBinding;

/**
 * Runnable that forwards to one of the dashboard callbacks, chosen by {@code kind}.
 */
public final class DashboardBindingRunnable implements Runnable {

    public final int kind;
    /**
     * Typed as Object so one class can hold either a binding or a FanDashboardVG. A wrong pairing
     * with kind fails with ClassCastException inside run.
     */
    public final Object binding;

    public DashboardBindingRunnable(Object binding, int kind) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MainDashboardVG$listenToDashboardActions$fanConfirmAction$1$2.onConfirmed((MainDashboardBinding) binding);
                return;
            case 1:
                MainDashboardVG$listenToDashboardActions$gasConfirmAction$1$2.onConfirmed((MainDashboardBinding) binding);
                return;
            case 2:
                MainDashboardVG$listenToDashboardActions$pelletConfirmAction$1$2.onConfirmed((MainDashboardBinding) binding);
                return;
            default:
                FanDashboardVG.update((FanDashboardVG) binding);
                return;
        }
    }
}
