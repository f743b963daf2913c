/*
 * Maps a vendor string to the Vendor constant with that value; any unrecognized string falls back
 * to CAMP_CHEF.
 */
package com.pelnolio.iotgrill

enum class Vendor(val value: String) {
    CAMP_CHEF("PelnoLio"),
    CABELAS("Cabelas");

    companion object {
        fun fromString(string: String): Vendor {
            return when (string) {
                CAMP_CHEF.value -> CAMP_CHEF
                CABELAS.value -> CABELAS
                else -> CAMP_CHEF
            }
        }
    }
}
