/*
 * Function whose kind selects one mapping from an incoming value to a result, with param supplying
 * the second operand. Kinds 0 to 4 delegate to socket, shortcut and signal helpers. Kinds 5 to 7
 * and the default build reactive sources, either combining param with the value or wrapping a
 * failure so it surfaces downstream.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lightningkite.lightningdb.live.SocketsKt;
import com.lightningkite.rx.ShortcutsKt;
import com.lightningkite.rx.android.ble.AndroidBleDevice;
import com.lightningkite.rx.okhttp.WebSocketInterface;
import com.polidea.rxandroidble3.exceptions.BleCannotSetCharacteristicNotificationException;

import discovery.BleSignal;

import functions.Function;

import handlers.CompletionHandler;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

import ops.GattCallable;

import reactive.CompletableSource;
import reactive.Observable;

public final class LiveChainFunction implements Function {
    public final Object param;
    public final int kind;
    public LiveChainFunction(Object param, int kind) {
        this.kind = kind;
        this.param = param;
    }
    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0 -> {
                Boolean status = (Boolean) value;
                // Kind 0 expects param to be the socket path and value the new connection status.
                return SocketsKt.onConnectionChange((String) this.param, status);
            }
            case 1 -> {
                return SocketsKt.onPingTick((WebSocketInterface) this.param, (Long) value);
            }
            case 2 -> {
                return ShortcutsKt.applyArray((Function1) this.param, (Object[]) value);
            }
            case 3 -> {
                return ShortcutsKt.switchIfTrue((Observable) this.param, (Boolean) value);
            }
            case 4 -> {
                BleSignal signal = (BleSignal) this.param;
                Integer level = (Integer) value;
                return AndroidBleDevice.mapSignal(signal, level);
            }
            case 5 -> {
                // Observable.amb subscribes to both and keeps whichever emits first: if checking
                // emits first, its items pass on cast to byte[]; otherwise data is relayed until
                // checking emits.
                Observable checking = (io.reactivex.rxjava3.subjects.a_2) this.param;
                Observable data = (Observable) value;
                List<Observable> list = Arrays.asList(checking.cast(byte[].class), data.takeUntil(checking));
                return Observable.amb(list);
            }
            case 6 -> {
                CompletableSource actual = (CompletableSource) this.param;
                Observable flag = (Observable) value;
                CompletionHandler handler = com.bumptech.glide.c_2.f;
                // mergeWith relays the flag's items alongside the source built from actual and
                // handler.
                return flag.mergeWith(new io.reactivex.rxjava3.internal.operators.completable.a_2(actual, handler, 2));
            }
            case 7 -> {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) this.param;

                // The original throwable is kept as the cause, so the underlying failure stays
                // visible in the new exception.
                BleCannotSetCharacteristicNotificationException throwable =
                        new BleCannotSetCharacteristicNotificationException(characteristic, 3, (Throwable) value);
                return new io.reactivex.rxjava3.internal.operators.completable.b_2(throwable, 2);
            }
            default -> {
                // Each call creates a fresh GattCallable over the gatt, so every incoming value
                // produces a new source.
                BluetoothGatt lookup = (BluetoothGatt) this.param;
                Long time = (Long) value;
                GattCallable supplier = new GattCallable(lookup, 1);
                return new io.reactivex.rxjava3.internal.operators.single.b_2(supplier, 1);
            }
        }
    }
}
