/*
 * Wraps an Android BluetoothDevice together with its scan data, a client context and permission
 * checks, and exposes its address, a permission-gated name and a deferred connection stream.
 * Equality and hashing follow only the wrapped BluetoothDevice, so two wrappers of the same device
 * act as the same map key.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

import app.grill.rx.CacheSupplier;

import client.ClientContext;

import connection.DeviceScanInfo;

import devices.BleDevice;
import devices.ConnectionOptions;
import devices.TimeoutOptions;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import util.BlePermissions;

public final class BleDeviceImpl implements BleDevice
{
    public final AtomicBoolean connecting = new AtomicBoolean(false);
    public final BluetoothDevice bluetoothDevice;
    public final DeviceScanInfo scanRecord;
    public final ClientContext config;
    public final BlePermissions permissions;

    public BleDeviceImpl(BluetoothDevice bluetoothDevice, DeviceScanInfo scanRecord, ClientContext config, BlePermissions permissions) {
        this.bluetoothDevice = bluetoothDevice;
        this.scanRecord = scanRecord;
        this.config = config;
        this.permissions = permissions;
    }

    /**
     * Nothing connects here. defer runs the CacheSupplier again for each subscriber, built with
     * this device, the argument 1 and options whose timeout unit is seconds.
     */
    public final reactive.Observable connect() {
        TimeoutOptions connectionSetup = new TimeoutOptions(TimeUnit.SECONDS);
        ConnectionOptions connectionOptions = new ConnectionOptions(false, true, connectionSetup);
        reactive.Observable observable = reactive.Observable.defer(new CacheSupplier(this, 1, connectionOptions));
        return observable;
    }

    public final String getMacAddress() {
        return bluetoothDevice.getAddress();
    }

    /**
     * When z is true, every entry in requiredPermissions is checked and the results are ANDed, so
     * one missing grant returns the placeholder text instead of calling getName. When z is false,
     * the name is read with no check.
     */
    public final String getName(boolean z) {
        boolean isPermissionOk;
        if (z) {
            BlePermissions perms = this.permissions;
            isPermissionOk = true;
            for (String[] perm : perms.requiredPermissions) {
                isPermissionOk &= perms.checker.isGranted(perm);
            }
            if (!isPermissionOk) {
                return "[NO BLUETOOTH_CONNECT PERMISSION]";
            }
        }
        return bluetoothDevice.getName();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (!(obj instanceof BleDeviceImpl)) {
                z = false;
            } else if (!bluetoothDevice.equals(((BleDeviceImpl) obj).bluetoothDevice)) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return bluetoothDevice.hashCode();
    }

    @Override
    public final String toString() {
        // Passes true, so this string only includes the device name once the permissions have been
        // checked.
        return "RxBleDeviceImpl{" + logging.SubscriptionTracker.formatAddress(bluetoothDevice.getAddress()) + ", name=" + getName(true) + "}";
    }
}
