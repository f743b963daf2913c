// Part of the cloud API stand-in (StandInServer): the grill its client socket relays to, by characteristic
// wsId. The simulated grill of the com.polidea.rxandroidble3 stand-in is set as StandInServer.grill.
package com.pelnolio.standin

import io.reactivex.rxjava3.core.Observable

interface GrillLink {
    /** The characteristic's current value. */
    fun read(wsId: Byte): ByteArray

    fun write(wsId: Byte, value: ByteArray)

    /** Every changed value, as [wsId] + value. */
    val changes: Observable<ByteArray>
}
