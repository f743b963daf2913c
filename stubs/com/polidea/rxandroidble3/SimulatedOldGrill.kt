// Part of the com.polidea.rxandroidble3 stand-in: a second device its radio reaches, a simulated old (v1)
// PelnoLio grill, the kind com.pelnolio.sdk.OldRemoteGrill and the migration screens talk to. It advertises
// the PelnoLio name with no service data, bonds on first connection, and speaks JSON: it takes writes on
// b88e398b-… and notifies on 0d563a58-… (service 91bad492-…). A status request ({"k":811} or {"k":121})
// is answered with its status (MAC, model, firmware build 41, which takes short {"k":…} messages, and its
// Wi-Fi state); a Wi-Fi scan ({"k":105}: 1 start, 2 fetch, 0 clear) answers a count, then one network per
// fetch; the SSID ({"k":100}) and password ({"k":101}) come in pieces (count, quoted chunks, -1), each
// acknowledged with k + 100, and then it reports connected to that SSID. Once the cloud sends it the update
// (StandInServer's /migrate-old-grill names its Wi-Fi MAC) while it is on Wi-Fi, it restarts as the new
// controller, which SimulatedGrill plays: its address then reaches SimulatedGrill, which keeps its Wi-Fi.
package com.polidea.rxandroidble3

import com.pelnolio.BleConfig
import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.UUID
import java.util.concurrent.TimeUnit

object SimulatedOldGrill : SimulatedDevice() {
    const val MAC = "24:0A:C4:3D:7A:C2"
    private const val WIFI_MAC = "24:0A:C4:3D:7A:C0"
    val NAME = BleConfig.PelnoLio.bleScanNamePrefix + "-7AC2"
    const val RSSI = -64
    private val notify = UUID.fromString("0d563a58-196a-48ce-ace2-dfec78acc814")
    private val command = UUID.fromString("b88e398b-afa6-4af3-a6ad-abc645b219da")
    private val networks = listOf("HomeNet" to -48, "The Neighbours' Long Network Name" to -70, "CafeGuest" to -80)

    /** Once it has taken the update: the device its address reaches. */
    @Volatile var updated = false
        private set
    val device: SimulatedDevice get() = if (updated) SimulatedGrill else this
    /** No service data until it is the new controller. */
    val serviceData: Map<UUID, ByteArray> get() = if (updated) SimulatedGrill.serviceData else emptyMap()

    private val frames = PublishSubject.create<ByteArray>()
    private var ssid = ""
    private var password = ""
    private var wifi = "disconnected"
    private var fetched = 0
    private val pieces = HashMap<Int, StringBuilder>()

    override fun read(characteristic: UUID): ByteArray = throw BleCharacteristicNotFoundException(characteristic)

    override fun notifications(characteristic: UUID): Observable<ByteArray> =
        if (characteristic == notify) frames else throw BleCharacteristicNotFoundException(characteristic)

    @Synchronized
    override fun write(characteristic: UUID, data: ByteArray) {
        if (characteristic != command) throw BleCharacteristicNotFoundException(characteristic)
        val message = Json.parseToJsonElement(String(data)).jsonObject
        val k = message["k"]?.jsonPrimitive?.intOrNull ?: return
        val v = message["v"]?.jsonPrimitive ?: return
        when (k) {
            811, 121 -> later(status())
            105 -> when (v.intOrNull) {
                1 -> { fetched = 0; later("""{"WIFI-SCAN":{"COUNT":${networks.size}}}""") }
                2 -> networks.getOrNull(fetched++)?.let { (name, rssi) ->
                    later("""{"WIFI-SCAN":{"SSID":${JsonPrimitive(name)},"RSSI":$rssi,"AUTH":3}}""")
                }
                else -> fetched = 0
            }
            100, 101 -> {
                val sofar = pieces.getOrPut(k) { StringBuilder() }
                when {
                    v.isString -> sofar.append(v.content)
                    v.intOrNull == -1 -> {
                        if (k == 100) ssid = sofar.toString() else password = sofar.toString()
                        if (k == 101) {
                            wifi = "connecting"
                            Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe {
                                synchronized(this) { wifi = "connected" }
                                frames.onNext(status().toByteArray())
                            }
                        }
                    }
                    else -> sofar.setLength(0)
                }
                later("""{"k":${k + 100}}""")
            }
        }
    }

    private fun status() = """{"state":{"characteristic":{"mac":"$WIFI_MAC","model":1,""" +
        """"firmware":{"esp":"1.3.7","stm":"1.0.4","build":41}}},"wifi-status":"$wifi","ssid":${JsonPrimitive(ssid)}}"""

    private fun later(frame: String) {
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribe { frames.onNext(frame.toByteArray()) }
    }

    /** The update the cloud sends to the grill whose Wi-Fi MAC (as the app posts it, bare) is [mac]: taken while on
     *  Wi-Fi; the new controller keeps the Wi-Fi the grill had. */
    fun update(mac: String) {
        synchronized(this) {
            if (mac != WIFI_MAC.replace(":", "") || wifi != "connected" || updated) return
            updated = true
        }
        SimulatedGrill.write(32.toByte(), ssid.toByteArray())
        SimulatedGrill.write(33.toByte(), password.toByteArray())
    }
}
