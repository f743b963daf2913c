/*
 * Declares untyped byte conversion for characteristics identified by one id byte.
 */
package com.pelnolio

interface PelnoLioAnyCharacteristic {
    val wsId: Byte
    fun parseAny(byteArray: ByteArray): Any?
    fun serializeAny(value: Any?): ByteArray
}
