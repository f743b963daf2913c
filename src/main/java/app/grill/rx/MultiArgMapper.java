/*
 * Function adapter that keeps three untyped values and routes each input through one of six static
 * calls chosen by kind. The calls are: a BLE write, a write over an available transport, grill URL
 * setup, sending wifi credentials, a web-socket write and a socket call. The general constructor
 * takes kind explicitly. The second overload fixes kind at 1 and lists its arguments in reverse
 * field order.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ble;
import com.pelnolio.sdk.Connector;
import com.pelnolio.sdk.GrillFromApiKt;
import com.pelnolio.sdk.OldRemoteGrill;
import com.pelnolio.sdk.Ws;
import com.lightningkite.lightningdb.live.SocketsKt;

import functions.Function;

public final class MultiArgMapper implements Function {
    // selects which call apply() makes
    public final int kind;
    public final Object p0;
    public final Object p1;
    public final Object p2;
    public MultiArgMapper(Object p0, Object p1, Object p2, int kind) {
        this.kind = kind;
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
    }
    /**
     * The arguments are listed as p2, p1, p0, so the Multi connector lands in p2 and the value to
     * write lands in p0. This matches the argument layout that case 1 uses.
     */
    public MultiArgMapper(com.pelnolio.sdk.Connector.Multi p2, com.pelnolio.PelnoLioCharacteristic p1, Object p0) {
        this.kind = 1;
        this.p2 = p2;
        this.p1 = p1;
        this.p0 = p0;
    }
    @Override
    public final Object apply(Object ra) {
        switch (kind) {
            case 0:
                // p0 is passed without a cast, so the value being written may be of any type. The
                // same holds in kinds 1 and 4.
                return Ble.writeValue(p0, ((com.pelnolio.PelnoLioCharacteristic) p1), ((com.pelnolio.sdk.Ble) p2), ((com.lightningkite.rx.android.ble.BleDevice) ra));
            case 1:
                return Connector.Multi.writeViaAvailableTransport(((com.pelnolio.sdk.Connector.Multi) p2), ((com.pelnolio.PelnoLioCharacteristic) p1), p0, ((java.lang.Boolean) ra));
            case 2:
                return GrillFromApiKt.applyGrillUrls(((com.pelnolio.api.UserSession) p0), ((com.pelnolio.sdk.RemoteGrillV2) p1), ((com.pelnolio.sdk.RemoteGrillAuthenticated) p2), ((java.lang.String) ra));
            case 3:
                // Kind 3 expects p1 and p2 to be Strings and the input to be a Boolean.
                return OldRemoteGrill.sendWifiCredentials(((com.pelnolio.sdk.OldRemoteGrill) p0), ((java.lang.String) p1), ((java.lang.String) p2), ((java.lang.Boolean) ra));
            case 4:
                return Ws.writeValue(p0, ((com.pelnolio.PelnoLioCharacteristic) p1), ((com.pelnolio.sdk.Ws) p2), ((com.lightningkite.lightningdb.live.WebSocketIsh) ra));
            default:
                // Any kind other than 0 to 4 lands here, with p2 cast to a raw Map.
                return SocketsKt.b(((java.lang.String) p0), ((java.lang.String) p1), ((java.util.Map) p2), ((com.lightningkite.rx.okhttp.WebSocketInterface) ra));
        }
    }
}
