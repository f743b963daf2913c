/*
 * Maps a vendor name string to one of two app vendors.
 */
package com.pelnolio.iotconnect.utilities

enum class AppVendor(val value: String) {
    CAMP_CHEF(value = "PelnoLio"),
    CABELAS(value = "Cabelas");


    companion object {
        /**
         * Any other string, including different case, gives CAMP_CHEF.
         */
        infix fun fromString(string: String): AppVendor = when(string){
            CAMP_CHEF.value -> CAMP_CHEF
            CABELAS.value -> CABELAS
            else -> CAMP_CHEF
        }
    }
}
