/*
 * Consumer adapter bound to one characteristic. Kind 0 casts each input to Throwable and passes it
 * to Ble.logReadFailure. Any other kind passes the input uncast to Connector.Multi.logNotifyEvent.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ble;
import com.pelnolio.sdk.Connector;

import functions.Consumer;

public final class CharacteristicConsumer implements Consumer {
    // selects which call accept() makes
    public final int kind;
    public final com.pelnolio.PelnoLioCharacteristic p0;
    public CharacteristicConsumer(com.pelnolio.PelnoLioCharacteristic p0, int kind) {
        this.kind = kind;
        this.p0 = p0;
    }
    @Override
    public final void accept(Object ra) {
        switch (kind) {
            case 0:
                Ble.logReadFailure(((com.pelnolio.PelnoLioCharacteristic) p0), ((java.lang.Throwable) ra));
                break;
            default:
                // The input is not cast here, so an object of any type is accepted.
                Connector.Multi.logNotifyEvent(((com.pelnolio.PelnoLioCharacteristic) p0), ra);
                break;
        }
    }
}
