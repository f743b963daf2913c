/*
 * Function adapter that keeps one characteristic and passes it, together with each input, to one
 * of five static calls chosen by kind. Kinds 0 and 1 expect a BleDevice input and hand it to the
 * two read calls. Kinds 2, 3 and every other value expect a byte array and hand it to a parse
 * call.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ble;
import com.pelnolio.sdk.BleHelpersKt;

import functions.Function;

public final class CharacteristicByteMapper implements Function {
    // selects which call apply() makes
    public final int kind;
    public final com.pelnolio.PelnoLioCharacteristic p0;
    public CharacteristicByteMapper(com.pelnolio.PelnoLioCharacteristic p0, int kind) {
        this.kind = kind;
        this.p0 = p0;
    }
    @Override
    public final Object apply(Object ra) {
        // The constructor does not check kind, so an input of the wrong type only fails here. A
        // non-null value of the wrong type throws ClassCastException when apply runs.
        switch (kind) {
            case 0:
                return Ble.readPerConnectionOf(((com.pelnolio.PelnoLioCharacteristic) p0), ((com.lightningkite.rx.android.ble.BleDevice) ra));
            case 1:
                return Ble.readCharacteristic(((com.pelnolio.PelnoLioCharacteristic) p0), ((com.lightningkite.rx.android.ble.BleDevice) ra));
            case 2:
                return Ble.parseReadNotification(((com.pelnolio.PelnoLioCharacteristic) p0), ((byte[]) ra));
            case 3:
                return Ble.parseNotification(((com.pelnolio.PelnoLioCharacteristic) p0), ((byte[]) ra));
            // Every kind other than 0 to 3, negatives included, lands here.
            default:
                return BleHelpersKt.parseCharacteristicBytes(((com.pelnolio.PelnoLioCharacteristic) p0), ((byte[]) ra));
        }
    }
}
