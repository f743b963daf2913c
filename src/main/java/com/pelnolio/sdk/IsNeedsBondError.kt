package com.pelnolio.sdk

import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException

/**
 * Returns true if this error is a [BleCharacteristicNotFoundException], which is taken to mean a bond is needed.
 */
fun Throwable.isNeedsBondError(): Boolean = when (this) {
    is BleCharacteristicNotFoundException -> true
    else -> false
}
