/*
 * Routes a click to one of two migration screen handlers using a generator and an extra object
 * whose types depend on kind. Kind 0 expects a MigrationSelectWifiVG and a WifiScanResult for
 * picking a network. Any other value expects a MigrationRunUpdateVG and an ActivityAccess for the
 * run-update click. The casts happen at click time, so a mismatch throws ClassCastException then.
 */
package com.pelnolio.iotconnect.ui.migration;

import android.view.View;

import com.pelnolio.WifiScanResult;
import com.lightningkite.rx.viewgenerators.ActivityAccess;
import com.lightningkite.rx.viewgenerators.ViewGenerator;

/**
 * Click listener that forwards to one of the migration screen handlers, chosen by {@code kind}.
 */
public final class MigrationWifiClickListener implements View.OnClickListener {

    public final int kind;
    public final ViewGenerator generator;
    public final Object extra;

    public MigrationWifiClickListener(ViewGenerator generator, Object extra, int kind) {
        this.kind = kind;
        this.generator = generator;
        this.extra = extra;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0:
                MigrationSelectWifiVG$generate$1$5$2.onNetworkClick((MigrationSelectWifiVG) generator, (WifiScanResult) extra, view);
                return;
            default:
                MigrationRunUpdateVG.onRunUpdateClick((MigrationRunUpdateVG) generator, (ActivityAccess) extra, view);
                return;
        }
    }
}
