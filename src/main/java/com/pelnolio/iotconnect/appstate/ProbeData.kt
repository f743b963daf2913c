package com.pelnolio.iotconnect.appstate

data class ProbeData(val temp: Short, val name: String, val goal: Short) {
    /**
     * A goal of 0 means no goal is set, so the probe is never over temperature.
     */
    fun overTemp() = goal.toInt() != 0 && temp > goal

    // True when the probe is at its goal or at most five degrees below it
    fun warning() = goal.toInt() != 0 && (goal - temp) in 0..5

    companion object
}
