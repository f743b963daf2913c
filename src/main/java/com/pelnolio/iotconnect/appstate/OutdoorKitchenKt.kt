/*
 * Builds an IotGrill from a Grill, using either a given BLE id or one derived from macAddress by
 * serverMacToBleMac.
 */
@file:JvmName("OutdoorKitchenKt")

package com.pelnolio.iotconnect.appstate

import com.pelnolio.Grill
import com.pelnolio.iotconnect.utilities.serverMacToBleMac

fun Grill.iotGrill(bleId: String, bleOnly: Boolean): IotGrill = IotGrill(
    grill = this,
    bleId = bleId,
    bleOnly = bleOnly
)

fun Grill.iotGrill(bleOnly: Boolean): IotGrill = IotGrill(
        grill = this,
        bleId = macAddress.serverMacToBleMac(),
        bleOnly = bleOnly
)
