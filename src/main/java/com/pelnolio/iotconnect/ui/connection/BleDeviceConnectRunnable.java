/*
 * Wraps one of two BLE connection calls as a Runnable so it can run later, capturing the screen,
 * its binding, activity access, a device name and an Optional device when it is constructed. Both
 * paths receive the same five values in the same order. Kind 0 calls the connectToDevice callback,
 * and any other value calls the screen's own connectBleDevice.
 */
package com.pelnolio.iotconnect.ui.connection;

import com.pelnolio.iotconnect.databinding.ConnectionBleDevicesBinding;
import com.lightningkite.rx.viewgenerators.ActivityAccess;

import java.util.Optional;

/**
 * Runnable that forwards to one of the BLE device connection steps, chosen by {@code kind}.
 */
public final class BleDeviceConnectRunnable implements Runnable {

    /**
     * Only 0 is matched explicitly, so every other value, including negatives, reaches the default
     * branch.
     */
    public final int kind;
    public final SetupBleDevicesVG vg;
    public final ConnectionBleDevicesBinding binding;
    public final ActivityAccess access;
    public final String deviceName;
    public final Optional device;

    public BleDeviceConnectRunnable(SetupBleDevicesVG vg, ConnectionBleDevicesBinding binding, ActivityAccess access, String deviceName, Optional device, int kind) {
        this.kind = kind;
        this.vg = vg;
        this.binding = binding;
        this.access = access;
        this.deviceName = deviceName;
        this.device = device;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SetupBleDevicesVG$connectToDevice$1.connectDevice(binding, vg, access, deviceName, device);
                return;
            default:
                SetupBleDevicesVG.connectBleDevice(binding, vg, access, deviceName, device);
                return;
        }
    }
}
