package com.pelnolio.sdk

/**
 * A Wi-Fi network name, as the grill is given it and reports it back.
 */
typealias SSID = String
