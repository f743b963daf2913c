/*
 * Exposes the Wi-Fi network the device is joined to, or null when none.
 */
package com.pelnolio.iotconnect.service

interface ConnectivityService {

    val connectedNetwork: WifiInfo?
}
