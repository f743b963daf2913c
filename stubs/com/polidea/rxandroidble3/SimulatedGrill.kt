// Part of the com.polidea.rxandroidble3 stand-in: the one device its radio reaches, a simulated PelnoLio
// pellet grill in standby. It keeps a value per characteristic (UUID = the profile's uuidPrefix plus the
// characteristic id as two hex digits), answers reads with it, stores writes (a string longer than one
// packet arrives in pieces framed by byte 31 and is joined), and notifies every change on the multiplex
// characteristic as [id] + value. Writes act as on the grill: Wi-Fi credentials lead to ACCESS_POINT then
// WEBSOCKET, a Wi-Fi scan sends its results, a firmware update moves the OTA progress to 100, then the grill
// restarts on the build it was sent: it reports that build's version (the file is named after it) and progress 0.
// The cloud stand-in's client socket reaches the same grill by characteristic id (GrillLink).
package com.polidea.rxandroidble3

import com.pelnolio.BleConfig
import com.pelnolio.standin.GrillLink
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.TimeUnit

object SimulatedGrill : SimulatedDevice(), GrillLink {
    const val MAC = "24:0A:C4:5E:1B:32"
    val profile = BleConfig.PelnoLio
    val NAME = profile.bleScanNamePrefix + "-1B32"
    const val RSSI = -58
    /** Advertised under the service UUID: the grill's web id (its Wi-Fi MAC), six bytes. */
    val serviceData: Map<UUID, ByteArray>
        get() = mapOf(profile.serviceUuid to byteArrayOf(0x24, 0x0A, 0xC4.toByte(), 0x5E, 0x1B, 0x30))

    private const val CONT: Byte = 31
    private val stringIds = setOf(9, 32, 33, 38, 39, 48, 49, 50, 51)

    private fun uuid(id: Int): UUID = UUID.fromString(profile.uuidPrefix + "%02x".format(id))
    private fun short(v: Int) = ByteBuffer.allocate(2).putShort(v.toShort()).array()

    private val values = HashMap<UUID, ByteArray>()
    private val pending = HashMap<UUID, ByteArray>()
    private val multiplex = PublishSubject.create<ByteArray>()

    init {
        set(1, byteArrayOf(0x00))                                           // Mode: standby
        set(2, "CDLX".toByteArray() + short(160) + short(500))              // model id, min and max temperature
        set(3, byteArrayOf(0))                                              // not transitioning
        set(4, byteArrayOf(80))                                             // pellet level %
        set(5, byteArrayOf(0, 0))                                           // last fault: none
        set(6, short(68))                                                   // chamber, °F
        set(8, ByteArray(16) { (it * 17 + 3).toByte() })                    // client secret
        set(9, "240AC45E1B30".toByteArray())                                // web id
        for (probe in 0..3) set(16 + probe, short(0))                       // probes unplugged
        set(32, byteArrayOf())                                              // Wi-Fi SSID
        set(33, byteArrayOf())                                              // Wi-Fi password
        set(34, byteArrayOf(0))                                             // Wi-Fi: offline
        set(35, byteArrayOf(0))                                             // not scanning
        set(36, byteArrayOf()); set(40, byteArrayOf())                      // scan results
        set(37, byteArrayOf(-128))                                          // Wi-Fi RSSI
        set(38, byteArrayOf()); set(39, byteArrayOf())                      // HTTP and socket URLs
        set(48, "1.4.2".toByteArray())                                      // MCU firmware
        set(49, "2.1.0".toByteArray())                                      // Wi-Fi firmware
        set(50, byteArrayOf()); set(51, byteArrayOf())                      // update files
        set(52, byteArrayOf(0))                                             // OTA progress
    }

    @Synchronized
    private fun set(id: Int, value: ByteArray) {
        values[uuid(id)] = value
        multiplex.onNext(byteArrayOf(id.toByte()) + value)
    }

    override fun read(wsId: Byte): ByteArray = read(uuid(wsId.toInt()))
    override fun write(wsId: Byte, value: ByteArray) = write(uuid(wsId.toInt()), value)
    override val changes: Observable<ByteArray> get() = multiplex

    @Synchronized
    override fun read(characteristic: UUID): ByteArray =
        values[characteristic]?.copyOf() ?: throw BleCharacteristicNotFoundException(characteristic)

    override fun notifications(characteristic: UUID): Observable<ByteArray> =
        if (characteristic == profile.bleMultiplex) multiplex
        else throw BleCharacteristicNotFoundException(characteristic)

    override fun write(characteristic: UUID, data: ByteArray) {
        val id = synchronized(this) {
            if (characteristic !in values) throw BleCharacteristicNotFoundException(characteristic)
            characteristic.toString().takeLast(2).toInt(16)
        }
        val value = if (id in stringIds) joined(characteristic, data) ?: return else data
        set(id, value)
        when (id) {
            33 -> {
                later(1000, 34, byteArrayOf(1))
                later(1000, 37, byteArrayOf(-61))
                later(3000, 34, byteArrayOf(2))
            }
            35 -> if (value[0].toInt() == 1) {
                later(1000, 36, byteArrayOf(-48) + "HomeNet".toByteArray())
                later(2000, 36, byteArrayOf(-70) + "The Neighbours' Long".toByteArray() + CONT)
                later(2100, 36, byteArrayOf(-70) + CONT + " Network Name".toByteArray())
                later(3000, 40, byteArrayOf(-80) + "CafeGuest".toByteArray())
            }
            50, 51 -> {
                for (step in 1..5) later(step * 500L, 52, byteArrayOf((step * 20).toByte()))
                Regex("\\d+\\.\\d+\\.\\d+").find(String(value))?.let { later(3000, 99 - id, it.value.toByteArray()) }  // 50 -> 49, 51 -> 48
                later(3100, 52, byteArrayOf(0))
            }
        }
    }

    /** Joins a string sent in packets framed by byte 31; null until its last packet has come. */
    @Synchronized
    private fun joined(characteristic: UUID, data: ByteArray): ByteArray? {
        val first = data.isNotEmpty() && data.first() == CONT
        val last = data.size <= (if (first) 1 else 0) || data.last() != CONT
        val body = data.copyOfRange(if (first) 1 else 0, if (!last) data.size - 1 else data.size)
        val sofar = if (first) pending.remove(characteristic) ?: byteArrayOf() else byteArrayOf()
        if (last) return sofar + body
        pending[characteristic] = sofar + body
        return null
    }

    private fun later(millis: Long, id: Int, value: ByteArray) {
        Observable.timer(millis, TimeUnit.MILLISECONDS).subscribe { set(id, value) }
    }
}
