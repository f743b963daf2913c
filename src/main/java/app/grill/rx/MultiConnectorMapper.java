/*
 * Function adapter that fixes a Connector.Multi and a characteristic. Each Boolean input is passed
 * with both of them to one of four Multi methods chosen by kind: two read variants, one
 * read-notify variant and one notify variant.
 */
package app.grill.rx;

import com.pelnolio.sdk.Connector;

import functions.Function;

public final class MultiConnectorMapper implements Function {
    // selects which call apply() makes
    public final int kind;
    public final com.pelnolio.sdk.Connector.Multi p0;
    public final com.pelnolio.PelnoLioCharacteristic p1;
    /**
     * The fields are already typed, so the casts in apply only restate the types and cannot fail.
     */
    public MultiConnectorMapper(com.pelnolio.sdk.Connector.Multi p0, com.pelnolio.PelnoLioCharacteristic p1, int kind) {
        this.kind = kind;
        this.p0 = p0;
        this.p1 = p1;
    }
    @Override
    public final Object apply(Object ra) {
        // Every branch casts the input to Boolean. A non-Boolean value fails with
        // ClassCastException, while null is passed straight through.
        switch (kind) {
            case 0:
                return Connector.Multi.readPerConnectionIfWebsocketDown(((com.pelnolio.sdk.Connector.Multi) p0), ((com.pelnolio.PelnoLioCharacteristic) p1), ((java.lang.Boolean) ra));
            case 1:
                return Connector.Multi.readViaAvailableTransport(((com.pelnolio.sdk.Connector.Multi) p0), ((com.pelnolio.PelnoLioCharacteristic) p1), ((java.lang.Boolean) ra));
            case 2:
                return Connector.Multi.readNotifyIfWebsocketDown(((com.pelnolio.sdk.Connector.Multi) p0), ((com.pelnolio.PelnoLioCharacteristic) p1), ((java.lang.Boolean) ra));
            // Any kind value outside 0 to 2 selects notifyIfWebsocketDown.
            default:
                return Connector.Multi.notifyIfWebsocketDown(((com.pelnolio.sdk.Connector.Multi) p0), ((com.pelnolio.PelnoLioCharacteristic) p1), ((java.lang.Boolean) ra));
        }
    }
}
