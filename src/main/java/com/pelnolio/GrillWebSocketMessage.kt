/*
 * Pairs a characteristic with an optional payload or status byte for logging.
 */
package com.pelnolio

class GrillWebSocketMessage(val characteristic: PelnoLioAnyCharacteristic, private val isNotify: Boolean = true, val data: Any? = null, private val status: Byte? = null) {
    override fun toString(): String {
        // Shows the status only when data is null; if both are null it prints "null".
        return "${characteristic.wsId} / ${data ?: status}";
    }
}
