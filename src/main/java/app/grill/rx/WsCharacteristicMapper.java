/*
 * Function adapter that holds a characteristic and a Ws. Each web-socket input is passed with both
 * of them to one of three Ws read calls chosen by kind.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ws;

import functions.Function;

public final class WsCharacteristicMapper implements Function {
    // selects which call apply() makes
    public final int kind;
    public final com.pelnolio.PelnoLioCharacteristic p0;
    public final com.pelnolio.sdk.Ws p1;
    /**
     * This overload fixes kind at 0.
     */
    public WsCharacteristicMapper(com.pelnolio.PelnoLioCharacteristic p0, com.pelnolio.sdk.Ws p1) {
        this.kind = 0;
        this.p0 = p0;
        this.p1 = p1;
    }
    /**
     * The arguments are swapped on storage so that p0 is the characteristic and p1 the Ws, which
     * keeps apply's casts valid for both constructors. Passing kind 0 here behaves the same as the
     * other constructor.
     */
    public WsCharacteristicMapper(com.pelnolio.sdk.Ws p0, com.pelnolio.PelnoLioCharacteristic p1, int kind) {
        this.kind = kind;
        this.p0 = p1;
        this.p1 = p0;
    }
    @Override
    public final Object apply(Object ra) {
        switch (kind) {
            case 0:
                return Ws.readNotifyStream(((com.pelnolio.PelnoLioCharacteristic) p0), ((com.pelnolio.sdk.Ws) p1), ((com.lightningkite.lightningdb.live.WebSocketIsh) ra));
            case 1:
                return Ws.readOnce(((com.pelnolio.PelnoLioCharacteristic) p0), ((com.pelnolio.sdk.Ws) p1), ((com.lightningkite.lightningdb.live.WebSocketIsh) ra));
            // Kinds other than 0 and 1 reach readPerConnectionOf.
            default:
                return Ws.readPerConnectionOf(((com.pelnolio.PelnoLioCharacteristic) p0), ((com.pelnolio.sdk.Ws) p1), ((com.lightningkite.lightningdb.live.WebSocketIsh) ra));
        }
    }
}
