/*
 * A single View.OnClickListener class serves three click handlers. The constructor stores two
 * untyped objects and an integer, and onClick passes both objects plus the clicked view to the
 * static handler the integer picks. The objects are cast only when a click arrives, so a type that
 * does not match the chosen handler fails then with a ClassCastException, not at construction.
 */
package com.pelnolio.iotconnect;

import android.view.View;

import com.pelnolio.iotconnect.appstate.OutdoorKitchen;
import com.lightningkite.rx.viewgenerators.ActivityAccess;

import kotlin.jvm.functions.Function0;

import helpers.ConnectCallbackHolder;

/** Click listener that dispatches to one of several handlers chosen by {@code selector}. */
public final class DispatchClickListener implements View.OnClickListener {
    public final int selector;
    public final Object second;
    public final Object first;

    public DispatchClickListener(Object first, int selector, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int selector = this.selector;
        Object second = this.second;
        Object first = this.first;
        // Only 0 and 1 have their own case; any other value, such as 2 or -1, falls through to the
        // history handler.
        switch (selector) {
            case 0:
                TestVG$generate$1$1.toggleProbeRow((ActivityAccess) first, (TestVG) second, view);
                break;
            case 1:
                PelnoLioConnectActivity.onShutdownClick((ConnectCallbackHolder) first, (Function0) second, view);
                break;
            default:
                FullScreenMenu.onHistoryClick((OutdoorKitchen) first, (FullScreenMenu) second, view);
                break;
        }
    }
}
