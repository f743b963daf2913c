/*
 * Turns a view click into a call to one of four handlers using three untyped references whose
 * meaning depends on kind. onClick casts them back to the types each handler needs, so if kind
 * does not match what was stored, a ClassCastException is thrown at click time. The two typed
 * constructors fix kind at 2 and 3.
 */
package com.pelnolio.iotconnect.ui.connection;

import android.view.View;

import com.pelnolio.iotconnect.databinding.ConnectionListItemWifiDeviceBinding;
import com.pelnolio.iotconnect.databinding.HandleKingsfordErrorBinding;
import com.pelnolio.sdk.IRemoteGrillV2;
import com.lightningkite.rx.viewgenerators.ActivityAccess;
import com.lightningkite.rx.viewgenerators.ViewGenerator;

/**
 * Click listener that forwards to one of the network screen handlers, chosen by {@code kind}.
 */
public final class NetworkItemClickListener implements View.OnClickListener {

    public final int kind;
    public final Object payload;
    public final ViewGenerator generator;
    public final Object extra;

    /**
     * For kind 0, extra must be an IRemoteGrillV2 and payload a
     * ConnectionListItemWifiDeviceBinding. For kind 1, generator must be a HandleKingsfordError,
     * extra a HandleKingsfordErrorBinding and payload an ActivityAccess.
     */
    public NetworkItemClickListener(ViewGenerator generator, Object extra, Object payload, int __r8Kind) {
        this.kind = __r8Kind;
        this.generator = generator;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Kind 2 stores the ActivityAccess in payload and the grill in extra, the reverse of the
     * parameter names, which is what the casts in case 2 expect.
     */
    public NetworkItemClickListener(ActivityAccess extra, NetworksVG generator, IRemoteGrillV2 payload) {
        this.kind = 2;
        this.payload = extra;
        this.generator = generator;
        this.extra = payload;
    }

    /**
     * Kind 3 keeps the fields as the parameters are named, with the ActivityAccess in extra and
     * the network string in payload.
     */
    public NetworkItemClickListener(ActivityAccess extra, NetworksVG generator, String payload) {
        this.kind = 3;
        this.extra = extra;
        this.generator = generator;
        this.payload = payload;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0:
                NetworksVG$renderNetworks$5.onDeviceClick((NetworksVG) generator, (IRemoteGrillV2) extra, (ConnectionListItemWifiDeviceBinding) payload, view);
                return;
            case 1:
                HandleKingsfordError.onReEstablishConnectionClick((HandleKingsfordError) generator, (HandleKingsfordErrorBinding) extra, (ActivityAccess) payload, view);
                return;
            case 2:
                NetworksVG.onGrillClick((ActivityAccess) payload, (NetworksVG) generator, (IRemoteGrillV2) extra, view);
                return;
            default:
                NetworksVG.onNetworkClick((ActivityAccess) extra, (NetworksVG) generator, (String) payload, view);
                return;
        }
    }
}
