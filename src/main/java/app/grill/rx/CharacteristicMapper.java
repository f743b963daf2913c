/*
 * Function adapter that holds a characteristic and a Ble instance. The constructor overload that a
 * caller picks fixes kind, so kind is never passed in directly.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ble;

import functions.Function;

public final class CharacteristicMapper implements Function {
    // selects which call apply() makes
    public final int kind;
    public final com.pelnolio.PelnoLioCharacteristic p0;
    public final com.pelnolio.sdk.Ble p1;
    public CharacteristicMapper(com.pelnolio.PelnoLioCharacteristic p0, com.pelnolio.sdk.Ble p1) {
        this.kind = 0;
        this.p0 = p0;
        this.p1 = p1;
    }
    /**
     * The parameters arrive in the opposite order to the other constructor. They are swapped on
     * storage so that p0 is the characteristic and p1 the Ble, which apply's casts depend on.
     */
    public CharacteristicMapper(com.pelnolio.sdk.Ble p0, com.pelnolio.PelnoLioCharacteristic p1) {
        this.kind = 1;
        this.p0 = p1;
        this.p1 = p0;
    }
    @Override
    public final Object apply(Object ra) {
        switch (kind) {
            case 0:
                return Ble.readAndNotify(((com.pelnolio.PelnoLioCharacteristic) p0), ((com.pelnolio.sdk.Ble) p1), ((com.lightningkite.rx.android.ble.BleDevice) ra));
            default:
                // For kind 1 the input must be a Boolean. The argument order here puts the Ble
                // first.
                return Ble.notifyWhenConnected(((com.pelnolio.sdk.Ble) p1), ((com.pelnolio.PelnoLioCharacteristic) p0), ((java.lang.Boolean) ra));
        }
    }
}
