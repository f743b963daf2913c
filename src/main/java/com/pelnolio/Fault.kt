package com.pelnolio

import kotlinx.serialization.Serializable

/**
 * The last fault the grill reports: its id byte and the error it names (two bytes on the wire, see
 * ByteArray.lastFault and Fault.byteArray).
 */
@Serializable
data class Fault(val id: Byte = 0, val errorCode: ErrorCode = ErrorCode.None)
