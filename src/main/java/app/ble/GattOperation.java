/*
 * Base for GATT operations that turn a callback into a timed stream. execute first subscribes to
 * the subclass's createSingle stream with the configured duration, scheduler and fallback, and
 * then calls startOperation. A false return reports BleGattCannotStartException instead. A
 * DeadObjectException is mapped to BleDisconnectedException carrying the device address.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.os.DeadObjectException;

import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble3.exceptions.BleException;
import com.polidea.rxandroidble3.exceptions.BleGattCallbackTimeoutException;
import com.polidea.rxandroidble3.exceptions.BleGattCannotStartException;

import connection.BleConnection;

import gatt.GattCallbackWrapper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import ops.TimeoutConfiguration;

import reactive.ApiSession;
import reactive.PageChangeEmitter;
import reactive.Scheduler;

import source.SessionSource;

import util.CompletableObserverWrapper;

public abstract class GattOperation extends BleOperation
{
    public final BluetoothGatt gatt;
    public final BleConnection device;
    public final GattCallbackWrapper gattCallbackWrapper;
    public final TimeoutConfiguration timeout;

    public abstract ApiSession createSingle(BleConnection connectionProvider);

    public abstract boolean startOperation(BluetoothGatt bluetoothGatt);

    /**
     * Default outcome when the timeout elapses is an error stream holding
     * BleGattCallbackTimeoutException. The method is not final, so subclasses can supply a
     * different fallback.
     */
    public SessionSource createFallback(BluetoothGatt bluetoothGatt, BleConnection connectionProvider, Scheduler bindingScheduler) {
        return ApiSession.error(new BleGattCallbackTimeoutException(this.gatt, this.gattCallbackWrapper));
    }

    public GattOperation(BluetoothGatt bluetoothGatt, BleConnection rxBleConnectionImpl, GattCallbackWrapper gattCallbackWrapper, TimeoutConfiguration timeout) {
        this.gatt = bluetoothGatt;
        this.device = rxBleConnectionImpl;
        this.gattCallbackWrapper = gattCallbackWrapper;
        this.timeout = timeout;
    }

    @Override
    public final void execute(final PageChangeEmitter completableObserver, final com.google.gson.internal.bind.f_2 disposableHelper) {
        CompletableObserverWrapper observer = new CompletableObserverWrapper(completableObserver, disposableHelper);

        ApiSession apiSession = createSingle(this.device);
        long j = this.timeout.duration;
        TimeUnit timeUnit = this.timeout.timeUnit;
        Scheduler scheduler = this.timeout.scheduler;
        BluetoothGatt bluetoothGatt = this.gatt;
        SessionSource timeoutFallback = createFallback(bluetoothGatt, this.device, scheduler);
        Objects.requireNonNull(timeoutFallback, "fallback is null");
        // Subscribing before startOperation is called means that a result produced right after the
        // GATT call starts already has a subscriber waiting for it.
        apiSession.timeout(j, timeUnit, scheduler, timeoutFallback).asObservable().subscribe(observer);
        // If the GATT call cannot be started, the subscription made just above is cancelled and
        // the caller gets BleGattCannotStartException instead of waiting for the timeout.
        if (!startOperation(bluetoothGatt)) {
            observer.cancel();
            observer.onError(new BleGattCannotStartException(bluetoothGatt, this.gattCallbackWrapper));
        }
    }

    @Override
    public final BleException mapException(DeadObjectException bleDisconnectedException) {
        BluetoothGatt bluetoothGatt = this.gatt;
        return new BleDisconnectedException(bluetoothGatt.getDevice().getAddress(), bleDisconnectedException);
    }

    @Override
    public String toString() {
        return logging.SubscriptionTracker.describe(this.gatt);
    }
}
