/*
 * Stateless Function adapter. apply casts the input to the type its kind expects and returns the
 * result of a single static call. There are eighteen branches, covering BLE device observation,
 * status mapping, scan results, progress conversion and socket message handling. No value is
 * captured and kind is final, so an instance can be reused freely. The cast alone decides whether
 * an input fits.
 */
package app.grill.rx;

import com.pelnolio.sdk.Ble;
import com.pelnolio.sdk.GrillFromApiKt;
import com.pelnolio.sdk.RemoteGrill;
import com.pelnolio.sdk.RemoteGrillV2;
import com.pelnolio.sdk.Ws;

import functions.Function;

public final class ResultMapper implements Function {
    // selects which call apply() makes
    public final int kind;
    /**
     * kind is the only state. Values 0 to 16 pick a named case, and every other value picks
     * notifyPayload.
     */
    public ResultMapper(int kind) {
        this.kind = kind;
    }
    @Override
    public final Object apply(Object ra) {
        switch (kind) {
            case 0:
                return Ble.observeConnected((com.lightningkite.rx.android.ble.BleDevice) ra);
            case 1:
                return Ble.observeNotify((com.lightningkite.rx.android.ble.BleDevice) ra);
            case 2:
                return Ble.observeConnection((com.lightningkite.rx.android.ble.BleDevice) ra);
            case 3:
                return Ble.connectedStatus((com.pelnolio.GrillMode) ra);
            case 4:
                return Ble.errorToStatus((java.lang.Throwable) ra);
            case 5:
                return GrillFromApiKt.toScanResult((com.lightningkite.rx.android.ble.BleScanResult) ra);
            case 6:
                return RemoteGrill.isBleConnected((com.pelnolio.sdk.BleConnectionStatus) ra);
            case 7:
                // The input must be a boxed Byte. An Integer holding the same number would fail
                // the cast.
                return RemoteGrill.toProgressFraction((java.lang.Byte) ra);
            case 8:
                return RemoteGrillV2.clearScanRssi((com.pelnolio.WifiScanResult) ra);
            case 9:
                return Ws.batchingSocket((com.lightningkite.lightningdb.live.WebSocketIsh) ra);
            case 10:
                // kotlin.Unit has a single instance, so the input carries nothing beyond the fact
                // that it arrived.
                return Ws.connectedInitially((kotlin.Unit) ra);
            case 11:
                return Ws.readPayload((com.pelnolio.GrillWebSocketMessage) ra);
            case 12:
                return Ws.dataOf((com.pelnolio.GrillWebSocketMessage) ra);
            case 13:
                return Ws.parseMessages((java.lang.String) ra);
            case 14:
                return Ws.isWebsocketStatus((com.pelnolio.WiFiConnectionStatus) ra);
            case 15:
                return Ws.connectionAfterMessage((com.pelnolio.GrillWebSocketMessage) ra);
            case 16:
                return Ws.messagesOf((com.lightningkite.lightningdb.live.WebSocketIsh) ra);
            default:
                return Ws.notifyPayload((com.pelnolio.GrillWebSocketMessage) ra);
        }
    }
}
