/*
 * Pairs a characteristic with an optional value to write; toString prints the characteristic's
 * wire id and that value.
 */
package com.pelnolio

class ClientWebSocketMessage(val characteristic: PelnoLioAnyCharacteristic, val write: Any? = null) {
    override fun toString(): String {
        return "${characteristic.wsId} / $write"
    }
}
