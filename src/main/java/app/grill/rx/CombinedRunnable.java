/*
 * Action adapter that takes no input. run() casts the single captured object according to kind and
 * makes one static call: subscribeNewMessages for 0, stopWifiScan for 1, or clearLastKnownValue
 * for any other kind.
 */
package app.grill.rx;

import com.pelnolio.sdk.OldRemoteGrill;
import com.pelnolio.sdk.RemoteGrillV2;
import com.pelnolio.sdk.RemoteValue;

import functions.Action;

public final class CombinedRunnable implements Action {
    // selects which call run() makes
    public final int kind;
    public final Object p0;
    /**
     * The type of p0 must match kind: OldRemoteGrill for 0, RemoteGrillV2 for 1, and RemoteValue
     * for everything else.
     */
    public CombinedRunnable(Object p0, int kind) {
        this.kind = kind;
        this.p0 = p0;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                OldRemoteGrill.subscribeNewMessages(((com.pelnolio.sdk.OldRemoteGrill) p0));
                return;
            case 1:
                RemoteGrillV2.stopWifiScan(((com.pelnolio.sdk.RemoteGrillV2) p0));
                return;
            default:
                RemoteValue.clearLastKnownValue(((com.pelnolio.sdk.RemoteValue) p0));
                return;
        }
    }
}
