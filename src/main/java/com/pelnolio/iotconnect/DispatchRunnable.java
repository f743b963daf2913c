/*
 * Runnable counterpart to the click dispatcher. It wraps one object and an integer, and run casts
 * that object to whatever the chosen static action expects, so one class carries four different
 * deferred actions.
 */
package com.pelnolio.iotconnect;

import android.view.View;
import android.widget.TextView;

/** Runnable that dispatches to one of several actions chosen by {@code selector}. */
public final class DispatchRunnable implements Runnable {
    public final int selector;
    public final Object payload;

    public DispatchRunnable(Object payload, int selector) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int selector = this.selector;
        Object payload = this.payload;
        // The payload's runtime type must match the case picked here, or the cast fails when run
        // executes.
        switch (selector) {
            case 0:
                PelnoLioConnectActivity$showInternetConnectionFlag$1.hideFlag((TextView) payload);
                break;
            case 1:
                AccessibleFragment.disableBackCallback((AccessibleFragment$createOnBackPressedFunction$1$onBackPressedCallback$1) payload);
                break;
            case 2:
                FullScreenMenu.observeSelectedGrill((FullScreenMenu) payload);
                break;
            // Cases 0 to 2 are explicit; every other selector, such as 3, focuses the payload as a
            // View.
            default:
                RenameDevice.focusInput((View) payload);
                break;
        }
    }
}
