/*
 * Enumerates grill error states, each pairing a private message with a byte code.
 */
package com.pelnolio

enum class ErrorCode(
    private val message: String,
    val code: Byte
) {
    None("No Error", 0),
    Sensor("Sensor Error", 1),
    FlameOut("Flame Out", 2),
    OverTemp("Over Temp", 3)
}
