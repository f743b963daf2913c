/*
 * Gives scan results a display name, falling back to SmokeHouse plus the id's last five
 * characters.
 */
package com.pelnolio.iotconnect.ble

import com.lightningkite.rx.android.ble.BleScanResult

val BleScanResult.deviceName: String get() = name ?: "SmokeHouse:${id.takeLast(5)}"
