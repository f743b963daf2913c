/*
 * Captures a socket with its path, query and headers, and on each accept hands all four plus the
 * received disposable to SocketsKt.onSocketSubscribed.
 */
package app.ble.gatt;

import com.lightningkite.lightningdb.live.SocketsKt;
import com.lightningkite.rx.okhttp.WebSocketInterface;

import functions.Consumer;

import java.util.Map;

public final class SocketSubscriber implements Consumer {

    public final WebSocketInterface socket;

    public final String path;

    public final String query;

    public final Map headers;
    public SocketSubscriber(String path, String query, Map headers, WebSocketInterface socket) {
        this.socket = socket;
        this.path = path;
        this.query = query;
        this.headers = headers;
    }
    @Override
    public final void accept(Object value) {
        // A value of any other type makes the cast throw ClassCastException.
        SocketsKt.onSocketSubscribed(this.socket, this.path, this.query, this.headers, (io.reactivex.rxjava3.disposables.a_2) value);
    }
}
