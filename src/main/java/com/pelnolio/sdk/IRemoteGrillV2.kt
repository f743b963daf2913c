/*
 * Joins grill values and commands with their connector, an optional authenticated view and a
 * stream of Grill records.
 */
package com.pelnolio.sdk

import com.pelnolio.Grill
import io.reactivex.rxjava3.core.Observable

interface IRemoteGrillV2: IRemoteGrillValues, IRemoteGrillFunctions {
    val connector: Connector

    val authenticated: IRemoteGrillV2Authenticated?

    val grill: Observable<Grill>

    companion object {
        val dividingByte: Char = 31.toChar()
    }
}
