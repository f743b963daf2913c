/*
 * Pairs a server Grill with its BLE id, BLE-only flag and optional model.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.Grill
import com.pelnolio.GrillModel

data class IotGrill(
    val grill: Grill,
    val bleId: String,
    val bleOnly: Boolean,
    val model: GrillModel? = null,
)
