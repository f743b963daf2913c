/*
 * Routes one value to a fixed callback chosen by kind: 0 passes a WebSocket frame to the socket
 * handler, 1 to 5 pass a Boolean to separate BLE requirement callbacks, 6 passes a newly created
 * socket, and every other kind prints a scan result.
 */
package app.ble.gatt;

import com.lightningkite.lightningdb.live.SocketsKt;
import com.lightningkite.rx.android.ble.RequireBleKt;
import com.lightningkite.rx.okhttp.HttpClient;
import com.lightningkite.rx.okhttp.WebSocketFrame;
import com.lightningkite.rx.okhttp.WebSocketInterface;

import functions.Consumer;

import log.BleLog;

import scan.BleScanResult2;

public final class DispatchConsumer implements Consumer {

    public final int kind;

    public DispatchConsumer(int kind) {
        this.kind = kind;
    }
    @Override
    public final void accept(Object value) {
        switch(this.kind) {
            case 0 -> {
                WebSocketFrame frame = (WebSocketFrame) value;
                SocketsKt.onFrame(frame);
            }
            case 1 -> RequireBleKt.onRequireResult((Boolean) value);
            case 2 -> RequireBleKt.onGrantResult((Boolean) value);
            case 3 -> RequireBleKt.onCheckResult((Boolean) value);
            case 4 -> RequireBleKt.onStateResult((Boolean) value);
            case 5 -> RequireBleKt.onReadyResult((Boolean) value);
            case 6 -> HttpClient.onSocketCreated((WebSocketInterface) value);
            // Any kind outside 0 to 6 lands here, so the value must be a BleScanResult2 or the
            // cast throws.
            default -> {
                BleScanResult2 result = (BleScanResult2) value;
                BleLog.printFormatted("%s", new Object[]{result});
            }
        }
    }


}
