/*
 * Implements Connector over one BLE device, where all reads, writes and notification streams start
 * from one shared device lookup and one shared connection-state stream. Notifications for every
 * characteristic arrive on one multiplexed characteristic and are routed by their first byte. Long
 * strings are split into 20-byte packets joined by a continuation marker. The service and
 * multiplex UUIDs come from PelnoLioCharacteristic.bleConfig, which is read when a stream is
 * subscribed or a write is built, so it must be set before then.
 */
package com.pelnolio.sdk

import com.pelnolio.PelnoLioCharacteristic
import com.lightningkite.rx.android.ble.BleCharacteristic
import com.lightningkite.rx.android.ble.BleDevice
import com.lightningkite.rx.onlyWhile
import com.lightningkite.rx.viewgenerators.ApplicationAccess
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.nio.ByteBuffer

class Ble(getDevice: Single<BleDevice>) :
    Connector() {
    /**
     * Every operation flatMaps from this one wrapped lookup, so they all act on the same
     * BleDevice.
     */
    private val getDevice = getDevice.cacheStopping()
    private val observeDevice = getDevice.toObservable()

    // Continuation marker used when a string is split over several writes
    private val CONT_BYTE: Byte = 31

    /**
     * On each connection change, a connected device is probed by reading Mode. Success gives
     * CONNECTED, a bonding error gives NEEDS_BOND, and any other error fails the stream.
     */
    override fun bleConnectionStatus() = getDevice.flatMapObservable { it.isConnected() }
        .flatMapSingle { connected ->
            if (!connected)
                Single.just(BleConnectionStatus.DISCONNECTED)
            else
                read(PelnoLioCharacteristic.Mode)
                    .map { BleConnectionStatus.CONNECTED }
                    .onErrorResumeNext { error ->
                        if (error.isNeedsBondError())
                            Single.just(BleConnectionStatus.NEEDS_BOND)
                        else
                            Single.error(error)
                    }
        }

    /**
     * Starting with false gives subscribers a state before the device resolves.
     * replay(1).refCount() hands late subscribers the latest state and keeps one upstream
     * subscription while any subscriber remains.
     */
    private val connectedShared = getDevice.flatMapObservable { it.isConnected() }
        .startWithItem(false)
        .replay(1).refCount()

    override fun connected(): Observable<Boolean> = connectedShared

    override fun connectedWebsocket(): Observable<Boolean> = Observable.just(false)

    override val ble: Connector get() = this

    private val readPerConnectionCache = HashMap<Byte, Any?>()

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> readPerConnection(characteristic: PelnoLioCharacteristic<T>): Observable<T> {
        // The stream is cached by wsId, so repeated calls return the same stream. Because of
        // refCount, the read runs when the first subscriber arrives and runs again only after all
        // subscribers have left.
        return readPerConnectionCache.getOrPut(characteristic.wsId) {
            getDevice.flatMapObservable { it.readCharacteristic(characteristic).toObservable() }.replay(1).refCount()
        } as Observable<T>
    }

    private val readNotifyCache = HashMap<Byte, Any?>()

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> readNotify(characteristic: PelnoLioCharacteristic<T>): Observable<T> {
        // Emits one direct read, then switches to the notifications tagged with this wsId each
        // time the link reports connected, so updates resume after a reconnect.
        return getDevice.flatMapObservable { device ->
            Observable.merge(
                device.readCharacteristic(characteristic).toObservable(),
                connectedShared
                    .filter { connected -> connected }
                    .switchMap {
                        // Byte 0 is the wsId and the rest is parsed; for example, packet [5, a, b]
                        // on wsId 5 parses [a, b].
                        notifyC.filter { bytes -> bytes[0] == characteristic.wsId }
                            .map { bytes -> characteristic.parse(bytes.sliceArray(1 until bytes.size)) }
                    }
            )
        } as Observable<T>
    }

    private val notifyCache = HashMap<Byte, Any?>()

    // Multiplexed notifications; the first byte of each packet is the characteristic's wsId
    private val notifyC = this.getDevice.flatMapObservable {
        // share() makes every filtered view use one notification subscription, which is gated by
        // ApplicationAccess.foreground.
        it.notify(
            BleCharacteristic(
                PelnoLioCharacteristic.bleConfig.serviceUuid,
                PelnoLioCharacteristic.bleConfig.bleMultiplex
            )
        )
    }
        .onlyWhile(ApplicationAccess.foreground).share()

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> notify(characteristic: PelnoLioCharacteristic<T>): Observable<T> {
        // Each characteristic gets one cached, filtered view of the shared multiplexed stream.
        return notifyCache.getOrPut(characteristic.wsId) {
            notifyC.filter { it[0] == characteristic.wsId }
                .map { characteristic.parse(it.sliceArray(1 until it.size)) }
        } as Observable<T>
    }

    override fun <T : Any?> read(characteristic: PelnoLioCharacteristic<T>): Single<T> {
        return getDevice.flatMap { it.readCharacteristic(characteristic) }
            .doOnError {
                // Failures are only printed here; the error still reaches the subscriber.
                println("FAILED TO READ $characteristic")
                it.printStackTrace()
                println("FAILED TO READ COMPLETE")
            }
    }


    override fun <T : Any> write(characteristic: PelnoLioCharacteristic<T>, value: T): Single<Unit> {
        return getDevice.flatMap { device ->
            if (value is String && value.length > 18) {
                // For a 40-byte value, the first packet holds bytes 0–18 plus the marker. A middle
                // packet holds the marker, bytes 19–36 and the marker. The last packet holds the
                // marker plus bytes 37–39.
                val mutCompletables = mutableListOf<Single<Unit>>()

                // Write first section followed by the continuation byte
                var section = BleCharacteristic(
                    characteristicUuid = characteristic.uuid(),
                    serviceUuid = PelnoLioCharacteristic.bleConfig.serviceUuid
                )
                // This packet is always 20 bytes: 19 of data and one trailing marker.
                var byteArray = ByteBuffer.allocate(20)
                    .put(value.toByteArray(), 0, 19)
                    .put(CONT_BYTE)
                    .array()

                mutCompletables += device.write(section, byteArray)

                // Write continuation sections with header 0x1f
                var remaining = value.toByteArray().let { it.copyOfRange(19, it.size) }
                // Each middle packet carries 18 bytes between two markers.
                while (remaining.size > 19) {
                    section = BleCharacteristic(
                        characteristicUuid = characteristic.uuid(),
                        serviceUuid = PelnoLioCharacteristic.bleConfig.serviceUuid
                    )

                    byteArray = ByteBuffer.allocate(20)
                        .put(CONT_BYTE)
                        .put(remaining, 0, 18)
                        .put(CONT_BYTE)
                        .array()

                    mutCompletables += device.write(section, byteArray)

                    // Drops the 18 bytes just sent; the loop stops once 19 or fewer remain, and
                    // those go in the final packet.
                    remaining = remaining.copyOfRange(18, remaining.size)
                }

                // Final section with header 0x1f
                section = BleCharacteristic(
                    characteristicUuid = characteristic.uuid(),
                    serviceUuid = PelnoLioCharacteristic.bleConfig.serviceUuid
                )

                // For exactly 19 bytes, remaining is empty and this final packet is the lone
                // marker byte.
                byteArray = ByteBuffer.allocate(remaining.size + 1)
                    .put(CONT_BYTE)
                    .put(remaining)
                    .array()

                mutCompletables += device.write(section, byteArray)

                // concat subscribes to each write only after the previous one completes, so
                // packets go out in order and the first failure stops the rest.
                Completable
                    .concat(mutCompletables.map { it.ignoreElement() })
                    .toSingleDefault(Unit)
                    .doOnError { }
            } else if (value is String) {
                val section = BleCharacteristic(
                    characteristicUuid = characteristic.uuid(),
                    serviceUuid = PelnoLioCharacteristic.bleConfig.serviceUuid
                )
                // Short strings go out as their UTF-8 bytes in a single write, with no marker.
                val byteArray = ByteBuffer.allocate(value.toByteArray(Charsets.UTF_8).size).put(value.toByteArray(Charsets.UTF_8)).array()
                device.write(section, byteArray)
            } else {
                // Non-string values are written through the device's typed writeCharacteristic.
                device.writeCharacteristic(characteristic, value)
            }
        }
    }
}
