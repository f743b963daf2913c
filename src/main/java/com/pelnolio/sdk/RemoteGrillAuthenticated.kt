/*
 * Exposes an authenticated V2 grill through RemoteGrill's inherited properties, adding no members
 * of its own.
 */
package com.pelnolio.sdk

class RemoteGrillAuthenticated internal constructor(private val v2Authenticated: RemoteGrillV2Authenticated) :
    RemoteGrill(v2Authenticated)
