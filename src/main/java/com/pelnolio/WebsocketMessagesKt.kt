package com.pelnolio

/**
 * Takes a received [ByteArray] and converts it into a proper [GrillWebSocketMessage] which is used to communicate
 * information sent from the device over the websocket.
 *
 * The first byte selects the [PelnoLioCharacteristic] (or [PelnoLioCharacteristic.Unknown] if none matches), the
 * second byte is a flag. The remaining bytes are parsed by the selected characteristic into the message value.
 *
 * @receiver The array sent from the device which contains information about the grill.
 */
fun ByteArray.parseGrillWebSocketMessage(): GrillWebSocketMessage {
    // The first byte picks the characteristic, and unknown ids fall back to Unknown. An empty
    // array throws here.
    val characteristic = (PelnoLioCharacteristic.characteristics[this[0]]
        ?: PelnoLioCharacteristic.Unknown)
    // Messages need at least two bytes, so a one-byte array throws.
    val flag = this[1]
    return when {
        // Flag 3 carries only a status byte in the third position
        flag == 3.toByte() -> {
            // This branch runs before the size check, so a two-byte message with flag 3 throws
            // instead of reaching the status branch.
            GrillWebSocketMessage(
                characteristic,
                status = this[2]
            )
        }
        // Means size below 3, so only the id and flag are present and the flag is reported as
        // status.
        this.size - 1 < 2 -> GrillWebSocketMessage(
            characteristic,
            status = flag
        )
        else -> {
            // For example, a 5-byte message passes indices 2..4, a 3-byte payload.
            val value = characteristic.parseAny(this.sliceArray(2..this.lastIndex))
            GrillWebSocketMessage(
                characteristic,
                isNotify = flag != 4.toByte(),
                data = value
            )
        }
    }
}

/**
 * Converts a [ClientWebSocketMessage] into a [ByteArray] which is used to send information over the websocket to the
 * grill.
 *
 * The [PelnoLioCharacteristic.wsId] used in the process specifies the target of the message. A message with a value
 * to write is flagged with 0x02 followed by the serialized value; otherwise it is flagged with 0x00.
 *
 * @receiver A [ClientWebSocketMessage] object to construct the message with.
 */
fun ClientWebSocketMessage.serialize(): ByteArray =
        if (write != null) byteArrayOf(characteristic.wsId, 0x02) + characteristic.serializeAny(write)
        else byteArrayOf(characteristic.wsId, 0x00)
