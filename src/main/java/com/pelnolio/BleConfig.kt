package com.pelnolio

import java.util.UUID

/**
 * BLE profile of one grill vendor. A characteristic's UUID is [uuidPrefix] plus its wsId as two hex
 * digits; the service is the prefix plus "00" and the multiplex characteristic the prefix plus "ff".
 */
enum class BleConfig(val uuidPrefix: String, val bleScanNamePrefix: String) {
    PelnoLio("a1000000-0000-4000-8000-0000000000", "PelnoLio"),
    Cabelas("a2000000-0000-4000-8000-0000000000", "Cabelas"),
    Kingsford("a3000000-0000-4000-8000-0000000000", "Kingsford");

    /**
     * The prefix holds 34 of a UUID's 36 characters, so two more hex digits complete a valid UUID.
     */
    val serviceUuid: UUID = UUID.fromString(uuidPrefix + "00")
    val bleMultiplex: UUID = UUID.fromString(uuidPrefix + "ff")
}
