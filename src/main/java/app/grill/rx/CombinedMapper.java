/*
 * Function adapter that keeps two untyped values and, by kind, passes them with the input to one
 * of six static calls. These cover URL setup, a wifi scan fetch, socket subscription, list
 * changes, serializers and device bytes. Because p0 and p1 are Object, their real types are set
 * only by the kind chosen at construction. A mismatch shows up as a ClassCastException on the
 * first apply.
 */
package app.grill.rx;

import com.pelnolio.sdk.GrillFromApiKt;
import com.pelnolio.sdk.OldRemoteGrill;
import com.pelnolio.sdk.Ws;
import com.lightningkite.lightningdb.live.LiveObserveModelApiKt;
import com.lightningkite.lightningdb.live.SocketsKt;
import com.lightningkite.rx.android.ble.AndroidBleDevice;

import functions.Function;

public final class CombinedMapper implements Function {
    // selects which call apply() makes
    public final int kind;
    public final Object p0;
    public final Object p1;
    /**
     * Note the argument order: p0, then kind, then p1.
     */
    public CombinedMapper(Object p0, int kind, Object p1) {
        this.kind = kind;
        this.p0 = p0;
        this.p1 = p1;
    }
    @Override
    public final Object apply(Object ra) {
        switch (kind) {
            case 0:
                return GrillFromApiKt.applyWsUrl(((com.pelnolio.sdk.RemoteGrillAuthenticated) p0), ((java.lang.String) p1), ((kotlin.Unit) ra));
            case 1:
                return OldRemoteGrill.fetchWifiScan(((com.pelnolio.sdk.OldRemoteGrill) p0), ((stream.ApiSession) p1), ((java.lang.Integer) ra));
            case 2:
                return Ws.subscribeOnSocket(((com.pelnolio.sdk.Ws) p0), ((stream.Observable) p1), ((com.lightningkite.lightningdb.live.WebSocketIsh) ra));
            case 3:
                // The list, the comparator and the incoming change are passed through exactly as
                // received.
                return LiveObserveModelApiKt.c(((java.util.ArrayList) p0), ((java.util.Comparator) p1), ((com.lightningkite.lightningdb.ListChange) ra));
            case 4:
                // These casts check only the KSerializer class, not its type argument, so a
                // serializer for the wrong element type is not caught here.
                return SocketsKt.k(((kotlinx.serialization.KSerializer<java.lang.Object>) p0), ((kotlinx.serialization.KSerializer<java.lang.Object>) p1), ((com.lightningkite.lightningdb.live.WebSocketIsh) ra));
            // Every kind outside 0 to 4 reaches this branch.
            default:
                return AndroidBleDevice.b(((com.lightningkite.rx.android.ble.BleCharacteristic) p0), ((byte[]) p1), ((signal.BleSignal) ra));
        }
    }
}
