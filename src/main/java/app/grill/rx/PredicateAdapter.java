/*
 * Predicate adapter that tests each input against one captured value. Kinds 0 and 1 check raw byte
 * payloads against a characteristic. Kinds 2 to 4 check socket messages against it. Any other kind
 * checks a GrillBleResponse against a String.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ble;
import com.pelnolio.sdk.OldRemoteGrill;
import com.pelnolio.sdk.Ws;

import functions.Predicate;

public final class PredicateAdapter implements Predicate {
    // selects which check test() makes
    public final int kind;
    public final Object p0;
    public PredicateAdapter(Object p0, int kind) {
        this.kind = kind;
        this.p0 = p0;
    }
    @Override
    public final boolean test(Object ra) {
        switch (kind) {
            case 0:
                return Ble.matchesReadWsId(((com.pelnolio.PelnoLioCharacteristic) p0), ((byte[]) ra));
            case 1:
                return Ble.matchesWsId(((com.pelnolio.PelnoLioCharacteristic) p0), ((byte[]) ra));
            case 2:
                return Ws.isReadMessage(((com.pelnolio.PelnoLioCharacteristic) p0), ((com.pelnolio.GrillWebSocketMessage) ra));
            case 3:
                return Ws.isNotifyMessage(((com.pelnolio.PelnoLioCharacteristic) p0), ((com.pelnolio.GrillWebSocketMessage) ra));
            case 4:
                return Ws.isCharacteristicMessage(((com.pelnolio.PelnoLioCharacteristic) p0), ((com.pelnolio.GrillWebSocketMessage) ra));
            default:
                // Here p0 must be a String, unlike the characteristic that every other kind
                // expects.
                return OldRemoteGrill.isWifiConnected(((java.lang.String) p0), ((com.pelnolio.sdk.GrillBleResponse) ra));
        }
    }
}
