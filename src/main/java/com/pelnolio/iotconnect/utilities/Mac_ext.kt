package com.pelnolio.iotconnect.utilities

/*
 * A grill's radio answers under two MAC addresses: its Wi-Fi MAC, which without colons is its
 * server id (for example 240AC45E1B30), and its BLE MAC, two above it (24:0A:C4:5E:1B:32).
 */
private const val BLE_MAC_OFFSET = 2L

/**
 * Colons and dashes are dropped, so "24:0A:C4:5E:1B:32" and "240AC45E1B32" give the same number.
 * Any other non-hex character throws NumberFormatException.
 */
private fun String.macValue(): Long = filter { it.isLetterOrDigit() }.toLong(16)

/**
 * The 48-bit mask wraps results: FFFFFFFFFFFF plus 2 gives 00:00:00:00:00:01. Output is upper case
 * with leading zeros.
 */
private fun Long.macString(): String =
    "%012X".format(this and 0xFFFFFFFFFFFFL).chunked(2).joinToString(":")

/** The BLE MAC, with colons, of the grill whose server id or Wi-Fi MAC this is. */
fun String.serverMacToBleMac(): String = (macValue() + BLE_MAC_OFFSET).macString()

/**
 * Without its own JVM name this would clash with the extension above, which compiles to the same
 * serverMacToBleMac(String) signature.
 */
@JvmName("serverMacToBleMacOf")
fun serverMacToBleMac(serverMac: String): String = serverMac.serverMacToBleMac()

/** The Wi-Fi MAC, with colons, of the grill whose BLE MAC this is. */
fun String.wifiMac(): String = (macValue() - BLE_MAC_OFFSET).macString()

/** The server id (Wi-Fi MAC without colons) of the grill whose BLE MAC this is. */
fun String.bleMacToServerId(): String = wifiMac().replace(":", "")
