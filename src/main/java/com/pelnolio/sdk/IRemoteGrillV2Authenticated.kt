/*
 * Marks an authenticated V2 grill; it adds no members.
 */
package com.pelnolio.sdk

interface IRemoteGrillV2Authenticated : IRemoteGrillV2
