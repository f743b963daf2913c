package com.pelnolio.iotconnect.ui.auth;

import com.pelnolio.iotconnect.databinding.AuthPinBinding;

/**
 * Runnable that forwards to one of the auth screen callbacks, chosen by {@code kind}.
 */
public final class AuthStepRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public AuthStepRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Kind 0 requires target to be a SkipAuthVG.
                SkipAuthVG$generate$1$2.onSkip((SkipAuthVG) target);
                return;
            default:
                // Any kind other than 0 lands here, so target must then be an AuthPinBinding or
                // the cast throws ClassCastException.
                PinFormVG.onPinBinding((AuthPinBinding) target);
                return;
        }
    }
}
