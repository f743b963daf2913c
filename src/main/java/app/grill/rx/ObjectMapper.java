/*
 * Function adapter with one captured value whose type depends on kind. By kind it is a Ble, a
 * UserSession, an Api, an ApiSession, a WifiScanResult, or a List for any other value. apply
 * passes it, together with the input, to the matching static call.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ble;
import com.pelnolio.sdk.GrillFromApiKt;
import com.pelnolio.sdk.OldRemoteGrill;
import com.pelnolio.sdk.Ws;

import functions.Function;

public final class ObjectMapper implements Function {
    // selects which call apply() makes
    public final int kind;
    public final Object p0;
    public ObjectMapper(Object p0, int kind) {
        this.kind = kind;
        this.p0 = p0;
    }
    @Override
    public final Object apply(Object ra) {
        switch (kind) {
            case 0:
                return Ble.statusFromConnection(((com.pelnolio.sdk.Ble) p0), ((java.lang.Boolean) ra));
            case 1:
                // At runtime only the Pair class is checked. Its String type arguments are
                // unchecked, so a Pair holding other types gets past this cast.
                return GrillFromApiKt.claimGrillFromPair(((com.pelnolio.api.UserSession) p0), ((kotlin.Pair<java.lang.String, java.lang.String>) ra));
            case 2:
                return OldRemoteGrill.requestMigration(((com.pelnolio.api.Api) p0), ((java.lang.String) ra));
            case 3:
                return OldRemoteGrill.writeFetchCommand(((stream.ApiSession) p0), ((com.pelnolio.WifiScanResult) ra));
            case 4:
                return OldRemoteGrill.keepResult(((com.pelnolio.WifiScanResult) p0), ((kotlin.Unit) ra));
            // Any kind beyond 0 to 4 sends p0 as a raw List together with the socket input.
            default:
                return Ws.sendBatch(((java.util.List) p0), ((com.lightningkite.lightningdb.live.WebSocketIsh) ra));
        }
    }
}
