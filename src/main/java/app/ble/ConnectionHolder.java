/*
 * Holds one ClientContext, fixed at construction.
 */
package app.ble;

import client.ClientContext;

public final class ConnectionHolder
{
    public final ClientContext connection;

    public ConnectionHolder(ClientContext connection) {
        this.connection = connection;
    }
}
