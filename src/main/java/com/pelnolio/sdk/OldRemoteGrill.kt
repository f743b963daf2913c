/*
 * Talks to older grills through one BLE service that carries JSON text: commands are written to
 * writeCharacteristic and status arrives as notifications on mainCharacteristic. mainRaw is the
 * one shared notification stream and is kept alive by periodic requests; main decodes it into
 * GrillBleResponse, and newMessages, accessPointConnected and certObtained are built on top to
 * drive Wi-Fi status, credential sending, scanning and migration. newMessages, taken from the
 * first firmware report, chooses between two command formats. sendMessage repeats a write until
 * main shows the grill's acknowledgement, so main has to be running for a command to complete.
 */
package com.pelnolio.sdk

import com.lightningkite.rx.android.ble.BleCharacteristic
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.UUID
import com.pelnolio.WiFiConnectionStatus
import com.pelnolio.WifiScanResult
import com.pelnolio.api.Api
import com.lightningkite.rx.android.ble.BleDevice
import com.lightningkite.rx.okhttp.defaultJsonMapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import java.util.concurrent.TimeUnit

private val serviceUuid = UUID.fromString("91bad492-b950-4226-aa2b-4ede9fa42f59")

private val writeCharacteristic = BleCharacteristic(
    serviceUuid = serviceUuid,
    characteristicUuid = UUID.fromString("b88e398b-afa6-4af3-a6ad-abc645b219da")
)

private val mainCharacteristic = BleCharacteristic(
    serviceUuid = serviceUuid,
    characteristicUuid = UUID.fromString("0d563a58-196a-48ce-ace2-dfec78acc814")
)

/**
 * Runs action only while the result is subscribed and ignores its items, although its errors still
 * reach the caller. Because merge waits for both sources, an endless action keeps the result open,
 * so callers end it with take or firstOrError.
 */
fun <T, A> Observable<T>.whileObserved(action: Observable<A>): Observable<T> {
    return Observable.merge(
        this,
        action.ignoreElements().toObservable()
    )
}

/**
 * Same as above for a Single, whose success ends that side without adding an item.
 */
fun <T, A> Observable<T>.whileObserved(action: Single<A>): Observable<T> {
    return Observable.merge(
        this,
        action.ignoreElement().toObservable()
    )
}

class OldRemoteGrill(override val ble: BleDevice) : RemoteGrillYeOldenTimes {

    // Raw notifications, with two periodic requests written while someone is listening.
    private val mainRaw by lazy {
        // startWithItem(0) sends each request as soon as someone subscribes, then again every
        // seven seconds; switchMapSingle drops a write that is still pending when the next tick
        // comes.
        ble.notify(mainCharacteristic)
            .whileObserved(
                Observable.interval(7000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).startWithItem(
                    0
                ).switchMapSingle {
                    ble.write(writeCharacteristic, "{\"k\":811,\"v\":1}".toByteArray())
                }
            )
            .whileObserved(
                Observable.interval(7000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).startWithItem(
                    0
                ).switchMapSingle {
                    ble.write(writeCharacteristic, "{\"k\":121,\"v\":1}".toByteArray())
                }
            )
            .doOnNext { println("Got old grill ${String(it)}") }
            .timeout(60_000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .share()
    }
    override val main: Observable<GrillBleResponse> by lazy {
        // A message that fails to decode is printed and skipped instead of ending the stream; only
        // SerializationException is caught here.
        mainRaw.switchMap<GrillBleResponse>() {
            try {
                Observable.just(
                    defaultJsonMapper.decodeFromString(String(it))
                )
            } catch (e: SerializationException) {
                e.printStackTrace()
                Observable.empty()
            }
        }
    }

    /**
     * Emits usesNewMessages from the first message that reports c.firmware; messages without it
     * are skipped, and an error on main before then makes this fail.
     */
    val newMessages: Single<Boolean> by lazy {
        main.switchMap {
            it.c?.firmware?.let {
                println("Firmware $it")
                it.usesNewMessages
            }?.let { Observable.just(it) } ?: Observable.empty()
        }.firstOrError().cacheStopping()
    }

    /**
     * True only when wifiStatus, lowercased, is exactly "connected"; messages without wifiStatus
     * emit nothing.
     */
    val accessPointConnected: Observable<Boolean> by lazy {
        main.switchMap {
            it.wifiStatus?.let { status -> status.lowercase() == "connected" }
                ?.let { Observable.just(it) } ?: Observable.empty()
        }
    }

    val certObtained: Observable<Boolean> by lazy {
        // Reads the raw text rather than the decoded message: {"AWS":1} gives true, {"AWS":0}
        // gives false, and text with no "AWS" key emits nothing.
        mainRaw.switchMap {
            val text = String(it)
            println("Checking text $text for \"AWS\":1")
            (if (text.contains("\"AWS\"")) text.contains("\"AWS\":1") else null)
                ?.let { Observable.just(it) } ?: Observable.empty()
        }.startWithItem(false)
    }

    /**
     * Number of characters per chunk in sendChunked.
     */
    private val chunkSize = 4

    /**
     * combineLatest emits nothing until accessPointConnected has produced a value; certObtained
     * already starts with false. Each read of this property builds a new stream.
     */
    override val wifiConnectionStatus: Observable<WiFiConnectionStatus>
        get() = Observable.combineLatest(
            accessPointConnected,
            certObtained
        ) { ap, cert ->
            when {
                // The access point and the certificate together mean the grill can reach its
                // server over the socket; cert true with ap false still gives OFFLINE.
                ap && cert -> WiFiConnectionStatus.WEBSOCKET
                ap -> WiFiConnectionStatus.ACCESS_POINT
                else -> WiFiConnectionStatus.OFFLINE
            }
        }

    override fun migrate(api: Api): Observable<MigrationUpdate> {
        // Flow: wait for the first message with c.mac, send it to the API, and report
        // GettingMacAddress first, then SendingUpdateCommand. The stream completes when the API
        // call does, and API errors are passed on.
        return main
            .timeout(60_000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .switchMap {
                println("MIGRATION LOOKING FOR MAC ${it.c?.mac}")
                // The MAC is then cleaned up, so "ab:cd:ef" becomes "ABCDEF" before it is sent.
                it.c?.mac?.let { mac -> Observable.just(mac) } ?: Observable.empty()
            }
            .take(1)
            .flatMap { mac ->
                Observable.just(MigrationUpdate(MigrationStatus.SendingUpdateCommand))
                    .whileObserved(
                        api.migrateOldGrill(mac.filter { it.isLetterOrDigit() }.uppercase()).toObservable()
                    )
            }
            .startWithItem(MigrationUpdate(MigrationStatus.GettingMacAddress))
    }

    override fun connectWifi(ssid: String, password: String): Observable<MigrationUpdate> {
        // concat runs the stages in order: choose the message format and send the credentials,
        // then wait for a matching connected message, then report WifiConnected. main is shared,
        // so the wait sees only messages sent after the credentials.
        return Observable.concat(
            listOf(
                newMessages.flatMapObservable { useShortMessages ->
                    sendWifiCredentials(this, ssid, password, useShortMessages)
                }
                    .startWithItem(MigrationUpdate(MigrationStatus.DeterminingFirmware)),
                main
                    .timeout(60_000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .filter {
                        // isWifiConnected may throw WifiConnectionError, and that error ends this
                        // stream.
                        isWifiConnected(ssid, it)
                    }
                    .firstOrError()
                    .ignoreElement()
                    .andThen(Observable.just(MigrationUpdate(MigrationStatus.WaitingForConnect)))
                ,
                Observable.just(MigrationUpdate(MigrationStatus.WifiConnected))
            )
        )
    }

    /**
     * The SSID check uses contains, so the reported SSID only has to include the requested one. A
     * status that contains "fail" for that SSID throws rather than returning false.
     */
    private fun isWifiConnected(ssid: String, response: GrillBleResponse): Boolean {
        val text = response.wifiStatus ?: return false
        val current = response.ssid ?: return false
        println("MIGRATION Text is ${text}, current is $current")
        println("MIGRATION ${text.lowercase().contains("fail")} && ${current.contains(ssid)}")
        if (text.lowercase().contains("fail") && current.contains(ssid)) {
            throw WifiConnectionError()
        }
        return text.lowercase() == "connected" && current.contains(ssid)
    }

    private fun sendWifiCredentials(
        grill: OldRemoteGrill,
        ssid: String,
        password: String,
        useShortMessages: Boolean
    ): Observable<MigrationUpdate> {
        // With short messages the SSID goes under code 100 and the password under 101, and each
        // update is emitted only after its chunks have been acknowledged.
        return if (useShortMessages) {
            Observable.concat(
                grill.sendChunked(100, ssid).andThen(
                    Observable.just(
                        MigrationUpdate(
                            MigrationStatus.SendingSSID
                        )
                    )
                ),
                grill.sendChunked(101, password).andThen(
                    Observable.just(
                        MigrationUpdate(
                            MigrationStatus.SendingPassword
                        )
                    )
                ),
            )
        } else {
            // The older format sends both values in one write, and SendingSSID is emitted once
            // that write succeeds.
            grill.ble.write(
                writeCharacteristic,
                "{\"WIFI\":{\"SID\":\"$ssid\",\"PWD\":\"$password\"}}".toByteArray()
            )
                .ignoreElement()
                .andThen(Observable.just(MigrationUpdate(MigrationStatus.SendingSSID)))
        }
    }

    override fun scanWifi(): Observable<WifiScanResult> {
        // Cold: each subscription writes one more fetch request.
        val sendFetch = newMessages
            .flatMap { writeWifiScanFetch(this, it) }
            .doOnSubscribe { println("Fetching") }
            .doOnSuccess { println("Fetch written") }
        // Waits for the first message with a wifiScan count while the init request is written;
        // that message starts the fetch loop, and its count value is not used.
        return main
            .switchMap {
                it.wifiScan?.count?.let { count -> Observable.just(count) } ?: Observable.empty()
            }
            .take(1)
            .whileObserved(newMessages.flatMap { writeWifiScanInit(this, it) })
            .flatMap {
                fetchWifiScan(this, sendFetch)
            }
            .doOnDispose {
                // Runs only on dispose, not on completion, as a separate subscription; its errors
                // are only printed.
                newMessages
                    .flatMap { writeWifiScanClear(this, it) }
                    .subscribeBy(
                        onError = { it.printStackTrace() },
                        onSuccess = {}
                    )
            }
    }

    /**
     * most selects the k/v command form; otherwise the older WIFI-SCAN form is written.
     */
    private fun writeWifiScanInit(grill: OldRemoteGrill, most: Boolean): Single<Unit> {
        println("MIGRATION WIFI WRITE INIT")
        return grill.ble.write(
            writeCharacteristic,
            (if (most) {
                "{\"k\":105,\"v\":1}"
            } else {
                "{\"WIFI-SCAN\":\"INIT\"}"
            }).toByteArray()
        )
    }

    private fun writeWifiScanClear(grill: OldRemoteGrill, most: Boolean): Single<Unit> {
        println("MIGRATION WIFI WRITE END")
        return grill.ble.write(
            writeCharacteristic,
            (if (most) {
                "{\"k\":105,\"v\":0}"
            } else {
                "{\"WIFI-SCAN\":\"CLEAR\"}"
            }).toByteArray()
        )
    }

    private fun writeWifiScanEnd(grill: OldRemoteGrill, most: Boolean): Single<Unit> {
        println("MIGRATION WIFI WRITE END")
        return grill.ble.write(
            writeCharacteristic,
            (if (most) {
                "{\"k\":105,\"v\":0}"
            } else {
                "{\"WIFI-SCAN\":\"CLEAR\"}"
            }).toByteArray()
        )
    }

    // Each scan result is answered with another fetch request; when done, the scan is ended on the grill.
    private fun fetchWifiScan(
        grill: OldRemoteGrill,
        sendFetch: Single<Unit>
    ): Observable<WifiScanResult> {
        // The end write is subscribed only after the result stream completes, because concat runs
        // the streams in order.
        return Observable.concat(
            grill.main.switchMap {
                // Scan entries missing an ssid or rssi are skipped, and rssi is narrowed with
                // toByte, so values outside the byte range wrap around.
                it.wifiScan?.let { scan ->
                    scan.ssid?.let { ssid ->
                        scan.rssi?.let { rssi ->
                            WifiScanResult(ssid, rssi.toByte())
                        }
                    }
                }?.let { Observable.just(it) } ?: Observable.empty()
            }.flatMapSingle { result ->
                println("MIGRATION Got result $result, writing fetch")
                // Each result is passed on only after the next fetch write succeeds; flatMapSingle
                // lets these writes overlap.
                sendFetch.map { result }
            }.whileObserved(sendFetch).doOnNext {
                println("Sending out result $it")
            },
            grill.newMessages.flatMap { writeWifiScanEnd(grill, it) }
                .ignoreElement()
                .toObservable<WifiScanResult>()
        )
    }

    private fun writeWifiScanFetch(grill: OldRemoteGrill, most: Boolean): Single<Unit> {
        println("MIGRATION Fetching in format $most")
        return grill.ble.write(
            writeCharacteristic,
            (if (most) {
                "{\"k\":105,\"v\":2}"
            } else {
                "{\"WIFI-SCAN\":\"FETCH\"}"
            }).toByteArray()
        )
    }

    // Sends the chunk count, then every chunk as a quoted string, then -1 as terminator.
    fun sendChunked(code: Int, content: String): Completable {
        // For "abcdefghij" the chunks are "abcd", "efgh" and "ij", and the count sent first is
        // (10-1)/4+1 = 3. Completable.concat waits for each acknowledgement before the next
        // message.
        val chunks = content.chunked(chunkSize)
        return Completable.concat(listOf(sendMessage(code, "${(content.length - 1) / chunkSize + 1}")) + chunks.map {
            sendMessage(code, "\"${it}\"")
        } + sendMessage(code, "-1"))
    }

    // Repeats the write every 10 seconds until the grill answers with k = code + 100.
    fun sendMessage(code: Int, value: String): Completable {
        // The acknowledgement is a message whose k is code + 100, so code 100 waits for k = 200.
        // value goes into the JSON as given, which is why sendChunked quotes the chunks itself.
        return main.filter {
            it.k?.let { k -> k == code + 100 } == true
        }.take(1).whileObserved(
            Observable.interval(10_000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).startWithItem(0)
                .switchMapSingle {
                    // switchMapSingle drops a write still pending at the next ten-second tick, and
                    // the wait inherits main's sixty-second timeout.
                    ble.write(
                        writeCharacteristic,
                        "{\"k\":$code,\"v\":$value}".toByteArray()
                    )
                }
        ).firstOrError().ignoreElement()
    }

    /**
     * Thrown by isWifiConnected when the grill reports a failed connection to the requested SSID.
     */
    class WifiConnectionError : Exception("Failed to connect to WIFI")
}
