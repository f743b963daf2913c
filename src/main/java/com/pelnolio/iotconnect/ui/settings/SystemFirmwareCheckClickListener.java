/*
 * Routes a click to one of two firmware check handlers, passing a captured view, the device state
 * model and a serial string along with the clicked view. Kind 0 picks the update handler, and any
 * other value picks the dialog handler.
 */
package com.pelnolio.iotconnect.ui.settings;

import android.view.View;

import com.pelnolio.iotconnect.appstate.DeviceStateViewModel;

/**
 * Click listener that forwards to one of the firmware check handlers, chosen by {@code kind}.
 */
public final class SystemFirmwareCheckClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Captured when the listener is created and separate from the clicked view. onClick refers to
     * this field as this.view because its own parameter has the same name.
     */
    public final View view;
    public final DeviceStateViewModel model;
    public final String serial;

    public SystemFirmwareCheckClickListener(View view, DeviceStateViewModel model, String serial, int kind) {
        this.kind = kind;
        this.view = view;
        this.model = model;
        this.serial = serial;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0:
                SystemSettings$checkFirmware$4.onFirmwareUpdateClick(this.view, model, serial, view);
                return;
            default:
                SystemSettings$checkFirmware$4.onFirmwareDialogClick(this.view, model, serial, view);
                return;
        }
    }
}
