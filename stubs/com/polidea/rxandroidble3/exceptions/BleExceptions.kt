// Stand-in for com.polidea.rxandroidble3.exceptions (RxAndroidBle, not served by any registry): the
// errors the project tells apart.
package com.polidea.rxandroidble3.exceptions

import java.util.UUID

open class BleException(message: String) : RuntimeException(message)

/** The connected device has no such characteristic (or hides it from an unbonded phone). */
class BleCharacteristicNotFoundException(val characteristicUuid: UUID) : BleException("Characteristic not found: $characteristicUuid")

open class BleGattException(message: String) : BleException(message)

class BleDisconnectedException(val bluetoothDeviceAddress: String) : BleException("Disconnected from $bluetoothDeviceAddress")
