/*
 * Supplier adapter over one RemoteValue. get() takes no input and returns lastKnownOrEmpty for
 * kind 0, or lastKnownOrDefault for any other kind.
 */
package app.grill.rx;

import com.pelnolio.sdk.RemoteValue;

import functions.Supplier;

public final class ValueSupplier implements Supplier {
    // selects which call get() makes
    public final int kind;
    /**
     * The field is already typed, so the casts in get cannot fail.
     */
    public final com.pelnolio.sdk.RemoteValue p0;
    public ValueSupplier(com.pelnolio.sdk.RemoteValue p0, int kind) {
        this.kind = kind;
        this.p0 = p0;
    }
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return RemoteValue.lastKnownOrEmpty(((com.pelnolio.sdk.RemoteValue) p0));
            default:
                return RemoteValue.lastKnownOrDefault(((com.pelnolio.sdk.RemoteValue) p0));
        }
    }
}
