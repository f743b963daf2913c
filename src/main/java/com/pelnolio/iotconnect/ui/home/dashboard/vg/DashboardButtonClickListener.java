/*
 * Routes a button click to a handler on one of two screen types, and every handler also receives
 * the clicked view. Kinds 0 and 1 cast the generator to PelletDashboardVG, and any other value
 * casts it to MainDashboardVG.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg;

import android.view.View;

import com.lightningkite.rx.viewgenerators.ViewGenerator;

/**
 * Click listener that forwards to one of the dashboard button handlers, chosen by {@code kind}.
 */
public final class DashboardButtonClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Held as a ViewGenerator. Its concrete screen type must match kind, or the cast in onClick
     * throws.
     */
    public final ViewGenerator generator;

    public DashboardButtonClickListener(ViewGenerator generator, int kind) {
        this.kind = kind;
        this.generator = generator;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0:
                PelletDashboardVG$generate$1$3.onDashboardClick((PelletDashboardVG) generator, view);
                return;
            case 1:
                PelletDashboardVG.onButtonClick((PelletDashboardVG) generator, view);
                return;
            default:
                MainDashboardVG.onDashboardActionClick((MainDashboardVG) generator, view);
                return;
        }
    }
}
