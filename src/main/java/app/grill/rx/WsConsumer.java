/*
 * Consumer adapter with two untyped captured values. Kind 0 casts them to a Ws and a
 * characteristic and passes each RxJava Disposable it receives to onCharacteristicSubscribe. Any
 * other kind passes a BleCharacteristic, a byte array and a Unit on to AndroidBleDevice.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ws;
import com.lightningkite.rx.android.ble.AndroidBleDevice;

import functions.Consumer;

public final class WsConsumer implements Consumer {
    // selects which call accept() makes
    public final int kind;
    public final Object p0;
    public final Object p1;
    /**
     * As in the other adapters, kind sits between p0 and p1 in the argument list.
     */
    public WsConsumer(Object p0, int kind, Object p1) {
        this.kind = kind;
        this.p0 = p0;
        this.p1 = p1;
    }
    @Override
    public final void accept(Object ra) {
        switch (kind) {
            case 0:
                Ws.onCharacteristicSubscribe(((com.pelnolio.sdk.Ws) p0), ((com.pelnolio.PelnoLioCharacteristic) p1), ((io.reactivex.rxjava3.disposables.Disposable) ra));
                break;
            default:
                AndroidBleDevice.i(((com.lightningkite.rx.android.ble.BleCharacteristic) p0), ((byte[]) p1), ((kotlin.Unit) ra));
                break;
        }
    }
}
