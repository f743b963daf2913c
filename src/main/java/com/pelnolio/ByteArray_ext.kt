/*
 * Converts grill protocol values to and from byte arrays with ByteBuffer, which reads and writes
 * multi-byte numbers big-endian. Each encoder is paired with a decoder, and the two must agree on
 * byte offsets: a mode is an id byte plus optional fields, a model is four id bytes plus two
 * shorts, and a fault is two bytes.
 */
package com.pelnolio

import com.lightningkite.khrysalis.fatalError
import java.nio.ByteBuffer

val Fault.byteArray: ByteArray
    get() {
        // Two bytes: the fault id, then the error code byte that lastFault decodes through
        // getErrorCode.
        val byteBuffer = ByteBuffer.allocate(2).put(id).put(this.errorCode.code)
        return byteBuffer.array()
    }

val GrillMode.byteArray: ByteArray
    get() {
        when (mode) {

            GrillModeType.STANDBY -> {
                return ByteBuffer.allocate(1).put(GrillModeType.STANDBY.wsId).array()
            }

            GrillModeType.FAN -> {
                val fanLevel = fanLevel
                // A FAN mode without a level only logs a message and falls through to the empty
                // array at the end.
                if (fanLevel == null) {
                    println("Fan Mode requires FanLevel : Byte")
                } else {
                    return ByteBuffer.allocate(2).put(GrillModeType.FAN.wsId).put(fanLevel).array()
                }
            }

            GrillModeType.RECORD -> {
                return ByteBuffer.allocate(3).put(GrillModeType.RECORD.wsId).array()
            }

            GrillModeType.FEED -> {
                return ByteBuffer.allocate(1).put(GrillModeType.FEED.wsId)
                    .array()
            }

            GrillModeType.HIGH -> {
                return ByteBuffer.allocate(1).put(GrillModeType.HIGH.wsId).array()
            }

            GrillModeType.RUN -> {
                val temperature = temperature
                val smokeLevel = smokeLevel
                if (temperature == null || smokeLevel == null) {
                    println("ON Mode requires, temperature : Short, smokeLevel : byte")
                } else {
                    // Layout: the id at byte 0, the temperature short at bytes 1–2 and the smoke
                    // level at byte 3; grillMode reads these exact offsets.
                    return ByteBuffer.allocate(5).put(GrillModeType.RUN.wsId)
                        .putShort(temperature).put(smokeLevel).array()
                }
            }

            GrillModeType.COOK_PROGRAM -> {
                return ByteBuffer.allocate(1).put(GrillModeType.COOK_PROGRAM.wsId).array()
            }

            GrillModeType.DEBUG -> {
                return ByteBuffer.allocate(1).put(GrillModeType.DEBUG.wsId).array()
            }
        }
        // Reached only when a required field is null, so the caller gets zero bytes instead of an
        // exception.
        return ByteBuffer.allocate(0).array()
    }

val GrillModel.byteArray: ByteArray
    get() {
        // Only the first four bytes of the id are written, matching the four bytes deviceInfo
        // reads back.
        val bytes = _id.toByteArray()

        val bb = ByteBuffer
            .allocate(8)
            .put(bytes[0])
            .put(bytes[1])
            .put(bytes[2])
            .put(bytes[3])
            .putShort(minTemp)
            .putShort(maxTemp)

        return bb.array()

    }

val WifiScanResult.byteArray
    get() = byteArrayOf(rssi) + name.take(22).toByteArray(Charsets.UTF_8)

val String.byteArray
    get() = this.toByteArray(Charsets.UTF_8)


val Short.byteArray
    get() = ByteBuffer.allocate(2).putShort(this).array()

val Boolean.byteArray
    get() = if (this) ByteBuffer.allocate(1).put(1).array() else ByteBuffer.allocate(1).put(0)
        .array()


val ByteArray.boolean: Boolean
    get() {
        return this[0].compareTo(0) != 0
    }

val ByteArray.deviceInfo: GrillModel
    get() {
        val bb = ByteBuffer.wrap(this)

        val _id = String(byteArrayOf(bb.get(), bb.get(), bb.get(), bb.get()))

        // Probe count depends on the first character of the model id
        val probeCount: Byte = when (_id[0]) {
            'F' -> 2
            'G' -> 2
            else -> 4
        }

        // For example, id "DAPX" gives a max smoke temperature of 400, and any other id gives 350.
        val max_temp = when (_id) {
            "DAPX" -> 400
            else -> 350
        }.toShort()

        // Arguments are evaluated in source order, so minTemp reads bytes 4–5 and maxTemp reads
        // bytes 6–7, after the id in bytes 0–3.
        return GrillModel(
            _id,
            minTemp = bb.short,
            maxTemp = bb.short,
            maxSmokeTemp = max_temp,
            probeCount = probeCount
        )
    }

/**
 * Any value outside 0–3 ends in fatalError instead of a default code.
 */
private fun getErrorCode(num: Byte): ErrorCode = when (num) {
    0.toByte() -> ErrorCode.None
    1.toByte() -> ErrorCode.Sensor
    2.toByte() -> ErrorCode.FlameOut
    3.toByte() -> ErrorCode.OverTemp
    else -> fatalError("Error not Recognized")
}

val ByteArray.grillMode: GrillMode
    get() {
        val bb = ByteBuffer.wrap(this)

        val type = this[0]
        when (type) {

            GrillModeType.STANDBY.wsId -> {
                return GrillMode(GrillModeType.STANDBY, null, null, null)
            }
            GrillModeType.FAN.wsId -> {
                return GrillMode(GrillModeType.FAN, null, null, bb.get(1))

            }
            GrillModeType.RECORD.wsId -> {
                return GrillMode(GrillModeType.RECORD, null, null, null)
            }
            GrillModeType.FEED.wsId -> {
                return GrillMode(GrillModeType.FEED, null, null, null)
            }
            GrillModeType.HIGH.wsId -> {
                return GrillMode(GrillModeType.HIGH, null, null, null)
            }
            GrillModeType.RUN.wsId -> {
                return GrillMode(GrillModeType.RUN, bb.getShort(1), bb.get(3), null)
            }
            GrillModeType.COOK_PROGRAM.wsId -> {
                return GrillMode(GrillModeType.COOK_PROGRAM, null, null, null)
            }
            GrillModeType.DEBUG.wsId -> {
                return GrillMode(GrillModeType.DEBUG, null, null, null)
            }
            else -> fatalError("Mode Not Found")
        }

    }

val ByteArray.lastFault
    get() = Fault(this[0], errorCode = getErrorCode(this[1]))

val ByteArray.short
    get() = ByteBuffer.wrap(this).short

fun ByteArray.getWifiScanResult(secured: Boolean) = WifiScanResult(
    name = String(sliceArray(1 until size)),
    rssi = this[0],
    secured = secured
)

fun ByteArray.toHex(): String = this
    .map { it.toUByte().toString(16).padStart(2, '0').uppercase() }
    .joinToString(separator = "")
