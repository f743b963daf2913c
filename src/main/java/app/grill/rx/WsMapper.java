/*
 * Function adapter over one Ws. Kind 0 maps a Unit input to openSocket, and any other kind maps a
 * list of Strings to sendWhenConnected.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ws;

import functions.Function;

public final class WsMapper implements Function {
    // selects which call apply() makes
    public final int kind;
    public final com.pelnolio.sdk.Ws p0;
    public WsMapper(com.pelnolio.sdk.Ws p0, int kind) {
        this.kind = kind;
        this.p0 = p0;
    }
    @Override
    public final Object apply(Object ra) {
        switch (kind) {
            case 0:
                return Ws.openSocket(((com.pelnolio.sdk.Ws) p0), ((kotlin.Unit) ra));
            default:
                // Only the List class is checked at runtime, so a list with non-String elements
                // gets past this cast.
                return Ws.sendWhenConnected(((com.pelnolio.sdk.Ws) p0), ((java.util.List<java.lang.String>) ra));
        }
    }
}
