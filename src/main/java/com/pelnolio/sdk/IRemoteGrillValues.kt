/*
 * Lists the grill readings a remote grill exposes, each as a RemoteValue: model, connection
 * states, chamber temperature, SSID, pellet level, last fault, mode, firmware versions, signal
 * strength, update status and transition flag.
 */
package com.pelnolio.sdk

import com.pelnolio.Fault
import com.pelnolio.GrillMode
import com.pelnolio.GrillModel
import com.pelnolio.WiFiConnectionStatus

interface IRemoteGrillValues {

    val model: RemoteValue<GrillModel>
    val wifiStatus: RemoteValue<WiFiConnectionStatus>
    val bleStatus: RemoteValue<BleConnectionStatus>
    val chamberTemperature: RemoteValue<Short>
    val wifiSsid: RemoteValue<SSID>
    val pelletLevel: RemoteValue<Byte>
    val lastFault: RemoteValue<Fault>
    val mode: RemoteValue<GrillMode>
    val mcuFirmware: RemoteValue<String>
    val wifiFirmware: RemoteValue<String>
    val wifiRssi: RemoteValue<Byte>
    val wifiConnectionStatus: RemoteValue<WiFiConnectionStatus>
    val firmwareUpdateStatus: RemoteValue<Byte>
    val isTransitioning: RemoteValue<Boolean>
}
