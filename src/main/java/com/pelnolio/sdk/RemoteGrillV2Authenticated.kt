/*
 * A RemoteGrillV2 whose grill stream comes from the session, so authenticated returns itself.
 */
package com.pelnolio.sdk

class RemoteGrillV2Authenticated(connector: Connector, private val session: SessionConnector) : RemoteGrillV2(connector), IRemoteGrillV2Authenticated {
    override val grill get() = session.grill
}
