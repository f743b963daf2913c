/*
 * Routes a click on a settings screen to one of four handlers, each given the clicked view and the
 * stored Function1 callback. Kind 0 goes to the account handler, 1 to device management, 2 to the
 * connection screen's main handler, and any other value to its secondary handler.
 */
package com.pelnolio.iotconnect.ui.settings;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Click listener that forwards to one of the settings screen handlers, chosen by {@code kind}.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final int kind;
    public final Function1 callback;

    public SettingsClickListener(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0:
                Account$onViewCreated$2.handleClick(view, callback);
                return;
            case 1:
                DeviceManagement.handleClick(view, callback);
                return;
            case 2:
                SettingConnection.handleClick(view, callback);
                return;
            default:
                SettingConnection.handleSecondaryClick(view, callback);
                return;
        }
    }
}
