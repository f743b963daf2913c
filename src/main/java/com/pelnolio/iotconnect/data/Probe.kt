package com.pelnolio.iotconnect.data

/**
 * A temperature probe connected to a specified channel on a CCBM
 * @param temp The current temperature of the probe
 * @param goal The goal temperature of the probe
 * @param name The name of the probe that identifies it for the user
 * @param updatedTimeMilliseconds The time the probe was last updated
 * @param number The channel of the CCBM the probe is connected to
 *
 */
data class Probe(var temp: Int = 0,
                 var goal : Int = 0,
                 private var prevGoal: Int = 0,
                 val name : String = "",
                 private var updatedTimeMilliseconds : Long = 0,
                 val number: Int){
    /**
     * Is a probe active? That is, is it physically connected to a sensor.
     * @return True if active
     */
    val active: Boolean
        get() = temp != 0

}
