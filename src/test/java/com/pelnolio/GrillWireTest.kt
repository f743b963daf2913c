/*
 * Checks the grill's byte wire format: parseGrillWebSocketMessage splits an incoming frame into
 * characteristic id, flag and payload; ClientWebSocketMessage.serialize builds outgoing ask and
 * write frames; and the byteArray, grillMode, deviceInfo and lastFault conversions turn mode,
 * model and fault bytes into values and back. Each test feeds literal byte arrays and compares
 * them with built values, so any change to a byte layout fails an equality here.
 */
package com.pelnolio

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class GrillWireTest {
    @Test
    fun websocketFramesParseByTheirFlag() {
        // flag 3 carries only a status byte, and needs it
        val status = byteArrayOf(6, 3, 1).parseGrillWebSocketMessage()
        assertEquals("6 / 1" to null, status.toString() to status.data)
        // With flag 3 the status byte is required, so a two-byte frame throws instead of giving a
        // default status.
        assertThrows(IndexOutOfBoundsException::class.java) { byteArrayOf(6, 3).parseGrillWebSocketMessage() }
        // id and flag alone: the flag is the status
        assertEquals("6 / 0", byteArrayOf(6, 0).parseGrillWebSocketMessage().toString())
        // a payload is parsed by the characteristic, for a write (flag 4) as for a notify
        assertEquals(300.toShort(), byteArrayOf(6, 4, 1, 44).parseGrillWebSocketMessage().data)
        // The payload is read as a big-endian short with an unsigned low byte: 0, 150 gives 150,
        // not the signed -106. In the same way, 1, 44 above gives 1*256+44 = 300.
        val probe = byteArrayOf(19, 1, 0, 150.toByte()).parseGrillWebSocketMessage()
        assertEquals(3.toByte() to 150.toShort(), (probe.characteristic as PelnoLioCharacteristic.Probe).index to probe.data)
        assertEquals(GrillMode(GrillModeType.FAN, fanLevel = 2), byteArrayOf(1, 1, 1, 2).parseGrillWebSocketMessage().data)
        assertEquals(PelnoLioCharacteristic.Unknown, byteArrayOf(99, 1, 5).parseGrillWebSocketMessage().characteristic)
    }

    @Test
    fun clientMessagesAskOrWrite() {
        // An ask is only the id and flag 0, with no payload; Probe(3) and incoming id 19 map to
        // each other.
        assertArrayEquals(byteArrayOf(19, 0), ClientWebSocketMessage(PelnoLioCharacteristic.Probe(3)).serialize())
        // A write uses flag 2, then the mode bytes: 0x11 for RUN, the temperature 225 as the two
        // bytes 0 and 225, then 3 and a trailing 0.
        assertArrayEquals(byteArrayOf(1, 2, 0x11, 0, 225.toByte(), 3, 0),
            ClientWebSocketMessage(PelnoLioCharacteristic.Mode, GrillMode(GrillModeType.RUN, 225, 3)).serialize())
    }

    @Test
    fun modeBytesRoundTripAndIncompleteModesSendNothing() {
        listOf(GrillMode(GrillModeType.RUN, 225, 3), GrillMode(GrillModeType.FAN, fanLevel = 2), GrillMode.high, GrillMode.standby)
            .forEach { assertEquals(it, it.byteArray.grillMode) }
        // A RUN mode without a fan level, or a FAN mode without one, serializes to no bytes at
        // all.
        assertEquals(0, GrillMode(GrillModeType.RUN, temperature = 225).byteArray.size)
        assertEquals(0, GrillMode(GrillModeType.FAN).byteArray.size)
        // An unknown mode byte throws rather than mapping to a default mode.
        assertThrows(IllegalStateException::class.java) { byteArrayOf(0x20).grillMode }
    }

    @Test
    fun modelBytesSetProbeCountAndSmokeLimitByModelId() {
        // The probe count and smoke limit passed as 0 are ignored. After the round trip, the model
        // id sets them: 400 and 4 probes here, 350 and 2 for F0YW.
        val apex = GrillModel("DAPX", 150, 500, 0, 0).byteArray.deviceInfo
        assertEquals(GrillModel("DAPX", 150, 500, maxSmokeTemp = 400, probeCount = 4), apex)
        val fanOnly = GrillModel("F0YW", 100, 300, 0, 0).byteArray.deviceInfo
        assertEquals(350.toShort() to 2.toByte(), fanOnly.maxSmokeTemp to fanOnly.probeCount)
    }

    @Test
    fun faultBytesNameTheErrorAndUnknownCodesStop() {
        // Fault bytes are an index followed by an error code: 2 is FlameOut, 3 is OverTemp, 0 is
        // None, and an unknown 9 throws.
        assertEquals(Fault(7, ErrorCode.FlameOut), byteArrayOf(7, 2).lastFault)
        assertArrayEquals(byteArrayOf(7, 3), Fault(7, ErrorCode.OverTemp).byteArray)
        assertNull(byteArrayOf(7, 0).lastFault.takeIf { it.errorCode != ErrorCode.None })
        assertThrows(IllegalStateException::class.java) { byteArrayOf(7, 9).lastFault }
    }
}
