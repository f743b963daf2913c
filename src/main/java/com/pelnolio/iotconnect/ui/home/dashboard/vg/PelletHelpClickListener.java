/*
 * Sends every click to the pellet dashboard help handler with the clicked view, and keeps no state
 * of its own.
 */
package com.pelnolio.iotconnect.ui.home.dashboard.vg;

import android.view.View;

public final class PelletHelpClickListener implements View.OnClickListener {

    @Override
    public void onClick(final View view) {
        PelletDashboardVG$generate$1$3.onHelpClick(view);
    }
}
