/*
 * Defines the codec for each grill characteristic: each subclass ties a one-byte wire id to a
 * value type, turning raw bytes into that type with parse and back with serialize. Callers that
 * hold only a PelnoLioAnyCharacteristic go through parseAny and serializeAny, which forward to the
 * typed pair. The companion's characteristics map resolves an incoming wire id to its
 * characteristic. uuid() builds the BLE UUID from the shared bleConfig prefix plus the id in hex.
 */
package com.pelnolio

import com.lightningkite.khrysalis.fatalError
import java.util.UUID

/**
 * wsId is both the key in the characteristics map and the hex suffix of the UUID, so two
 * subclasses with the same id would collide in both.
 */
sealed class PelnoLioCharacteristic<T>(override val wsId: Byte) : PelnoLioAnyCharacteristic {

    companion object {
        /**
         * Mutable and shared by all characteristics, and read on each uuid() call, so reassigning
         * it changes every UUID produced afterwards.
         */
        var bleConfig = BleConfig.PelnoLio
        private val serverKey = "YOUR_SERVER_KEY"

        // Every known characteristic, keyed by its wire id
        val characteristics: Map<Byte, PelnoLioAnyCharacteristic> by lazy {
            (listOf<PelnoLioAnyCharacteristic>(
                Mode,
                GrillModelC,
                Transitioning,
                PelletLevel,
                LastFault,
                Chamber,
                ClientSecret,
                WebId,
                WifiSsid,
                WifiPassword,
                WifiConnectionStatusC,
                WifiIsScanning,
                WifiScanResultC,
                WifiRssi,
                StmFirmware,
                EspFirmware,
                UpdateEsp,
                UpdateStm,
                OtaProgress,
                HttpUrl,
                WsUrl,
            ) + (0..15).map{ Probe(it.toByte()) }).associateBy { it.wsId }
        }
    }

    /**
     * Untyped entry point used by callers holding only PelnoLioAnyCharacteristic.
     */
    override fun parseAny(byteArray: ByteArray): Any? = parse(byteArray)
    /**
     * Implementations read only the leading bytes they need; several of them throw on an empty
     * array.
     */
    abstract fun parse(byteArray: ByteArray): T

    /**
     * Because T is erased, the cast checks nothing at runtime; a value of the wrong type only
     * fails once serialize uses it as T.
     */
    override fun serializeAny(value: Any?): ByteArray {
        return serialize(value as T)
    }

    abstract fun serialize(value: T): ByteArray

    /**
     * The id is written in hex and left-padded to two digits, so Mode (1) gives the suffix "01",
     * WifiSsid (32) gives "20" and Unknown (127) gives "7f".
     */
    fun uuid(): UUID {
        println("GET CHARACTERISTIC UUID")
        return UUID.fromString(bleConfig.uuidPrefix + wsId.toString(16).padStart(2, '0'))
    }

    abstract class StringCharacteristic(wsId: Byte): PelnoLioCharacteristic<String>(wsId) {
        /**
         * Decodes the bytes as UTF-8; invalid sequences become replacement characters rather than
         * an exception.
         */
        override fun parse(byteArray: ByteArray): String = String(byteArray, Charsets.UTF_8)
        override fun serialize(value: String): ByteArray = value.byteArray
    }

    abstract class BooleanCharacteristic(wsId: Byte) : PelnoLioCharacteristic<Boolean>(wsId) {
        override fun parse(byteArray: ByteArray): Boolean = byteArray.boolean
        override fun serialize(value: Boolean): ByteArray = value.byteArray
    }

    /**
     * Ignores any input and serializes to an empty array. It is absent from the characteristics
     * map, so looking up id 127 there returns null.
     */
    object Unknown : PelnoLioCharacteristic<Unit>(127) {
        override fun parse(byteArray: ByteArray) {}
        override fun serialize(value: Unit): ByteArray = byteArrayOf()
    }

    object Mode : PelnoLioCharacteristic<GrillMode>(1) {
        override fun parse(byteArray: ByteArray): GrillMode = byteArray.grillMode
        override fun serialize(value: GrillMode): ByteArray = value.byteArray
    }
    object GrillModelC : PelnoLioCharacteristic<GrillModel>(2) {
        override fun parse(byteArray: ByteArray): GrillModel = byteArray.deviceInfo
        override fun serialize(value: GrillModel): ByteArray = value.byteArray
    }
    object Transitioning : BooleanCharacteristic(3)
    object PelletLevel : PelnoLioCharacteristic<Byte>(4) {
        /**
         * first() throws NoSuchElementException on an empty array; any bytes after the first are
         * ignored.
         */
        override fun parse(byteArray: ByteArray): Byte = byteArray.first()
        override fun serialize(value: Byte): ByteArray = byteArrayOf(value)
    }
    object LastFault : PelnoLioCharacteristic<Fault>(5) {
        override fun parse(byteArray: ByteArray): Fault = byteArray.lastFault
        override fun serialize(value: Fault): ByteArray = value.byteArray
    }
    object Chamber : PelnoLioCharacteristic<Short>(6) {
        override fun parse(byteArray: ByteArray): Short = byteArray.short
        override fun serialize(value: Short): ByteArray = value.byteArray
    }
    /**
     * Passes the array through both ways, returning the same instance rather than a copy.
     */
    object ClientSecret : PelnoLioCharacteristic<ByteArray>(8) {
        override fun parse(byteArray: ByteArray): ByteArray = byteArray
        override fun serialize(value: ByteArray): ByteArray = value
    }
    object WebId : StringCharacteristic(9)
    /**
     * The wire id is 16 plus the index, so Probe(3) gets id 19 and UUID suffix "13". Indexes 0 to
     * 15 map to ids 16 to 31. The companion map creates its own Probe instances, so look probes up
     * by id rather than by reference.
     */
    class Probe(val index: Byte) : PelnoLioCharacteristic<Short>((16 + index).toByte()) {
        init {
            if(index > 15) fatalError("Illegal probe index")
        }
        override fun parse(byteArray: ByteArray): Short = byteArray.short
        override fun serialize(value: Short): ByteArray = value.byteArray
    }
    object WifiSsid : StringCharacteristic(32)
    object WifiPassword : StringCharacteristic(33)
    object WifiConnectionStatusC : PelnoLioCharacteristic<WiFiConnectionStatus>(34) {
        /**
         * Only the first byte is read, and indexing an empty array throws.
         */
        override fun parse(byteArray: ByteArray): WiFiConnectionStatus = WiFiConnectionStatus.parse(byteArray[0])
        override fun serialize(value: WiFiConnectionStatus): ByteArray = byteArrayOf(value.value)
    }

    object WifiIsScanning : BooleanCharacteristic(35)
    object WifiScanResultC : PelnoLioCharacteristic<WifiScanResult>(36) {
        /**
         * Differs from WifiScanResultUnsecured only in the flag it passes to getWifiScanResult;
         * both serialize the same way.
         */
        override fun parse(byteArray: ByteArray): WifiScanResult = byteArray.getWifiScanResult(true)
        override fun serialize(value: WifiScanResult): ByteArray = value.byteArray
    }
    /**
     * Id 40 is not in the characteristics map, so incoming messages with this id are not resolved
     * by it.
     */
    object WifiScanResultUnsecured : PelnoLioCharacteristic<WifiScanResult>(40) {
        override fun parse(byteArray: ByteArray): WifiScanResult = byteArray.getWifiScanResult(false)
        override fun serialize(value: WifiScanResult): ByteArray = value.byteArray
    }
    object WifiRssi : PelnoLioCharacteristic<Byte>(37) {
        /**
         * The first byte is read as a signed Byte.
         */
        override fun parse(byteArray: ByteArray): Byte = byteArray[0]
        override fun serialize(value: Byte): ByteArray = byteArrayOf(value)
    }
    object HttpUrl : StringCharacteristic(38)
    object WsUrl : StringCharacteristic(39)
    object StmFirmware : StringCharacteristic(48)
    object EspFirmware : StringCharacteristic(49)
    object UpdateEsp : StringCharacteristic(50)
    object UpdateStm : StringCharacteristic(51)
    object OtaProgress : PelnoLioCharacteristic<Byte>(52) {
        /**
         * Reads the single leading byte, as PelletLevel does, and also throws on an empty array.
         */
        override fun parse(byteArray: ByteArray): Byte = byteArray.first()
        override fun serialize(value: Byte): ByteArray = byteArrayOf(value)
    }
}
