/*
 * Holds one timestamped grill reading for Realm storage and Gson parsing: set, grill and smoke
 * temperatures, mode, fan, chamber goal and four probe temperature and goal pairs. Temperatures
 * arrive as strings and are read back as integers. newInstanceFrom copies a reading under a new
 * timestamp.
 */
package com.pelnolio.iotconnect.graphs.data

import io.realm.RealmModel
import com.google.gson.annotations.SerializedName

open class RecordItem : RealmModel {
    var timeStamp: Long = 0
    @SerializedName("grill")
    var grillString: String? = null
    @SerializedName("setTemp")
    var setTempString: String? = null
    @SerializedName("smoke")
    var smokeString: String? = null
    var mode: Int = 0
    @SerializedName("chamber_goal")
    var chamberGoal: Int? = null
    var fan: Int? = null
    var p1: Int = 0
    var g1: Int = 0
    var p2: Int = 0
    var g2: Int = 0
    var p3: Int = 0
    var g3: Int = 0
    var p4: Int = 0
    var g4: Int = 0
    /**
     * Parses the string on each read: null or empty gives 0, and non-numeric text makes toInt
     * throw NumberFormatException. setTemp and smoke follow the same rule.
     */
    val grill: Int
        get() {
            if (grillString.isNullOrEmpty())
                return 0
            else
                return  grillString!!.toInt()
        }
    val setTemp: Int
        get() {
            if (setTempString.isNullOrEmpty()) {
                return 0
            } else {
                return  setTempString!!.toInt()
            }
        }
    val smoke: Int
        get() {
            if (smokeString.isNullOrEmpty()) {
                return 0
            } else {
                return  smokeString!!.toInt()
            }
        }

    /**
     * Starts each item with empty temperature strings, so the getters give 0, and all four probe
     * goals at 165. Later assignments may overwrite these.
     */
    init {
        grillString = ""
        setTempString = ""
        smokeString = ""
        g1 = 165
        g2 = 165
        g3 = 165
        g4 = 165
    }

    /**
     * The index is zero-based: 1, 2 and 3 select probes two to four, and 0 or any other value,
     * even negative or 4 and above, falls back to p1. probeGoalFor maps goals the same way.
     */
    fun probeTempFor(index: Int): Int {
        return when (index) {
            1 -> p2
            2 -> p3
            3 -> p4
            else -> p1
        }
    }

    fun probeGoalFor(index: Int): Int {
        return when (index) {
            1 -> g2
            2 -> g3
            3 -> g4
            else -> g1
        }
    }

    /**
     * Reports only set, grill and probe pairs, e.g. "Set 225 Grill 220 Probe P1: 150 G 165, ...".
     * Smoke, mode, fan, chamber goal and timestamp are left out.
     */
    override fun toString(): String {
        val toString = StringBuilder()
        toString.append("Set ")
            .append(setTemp)
            .append(" Grill ")
            .append(grill)
            .append(" Probe P1: ")
            .append(p1)
            .append(" G ")
            .append(g1)
            .append(", P2: ")
            .append(p2)
            .append(" G ")
            .append(g2)
            .append(", P3: ")
            .append(p3)
            .append(" G ")
            .append(g3)
            .append(", P4: ")
            .append(p4)
            .append(" G ")
            .append(g4)
        return toString.toString()
    }

    companion object {
        /**
         * Copies every field of item into a fresh instance, changing only the timestamp, so the
         * source is not modified.
         */
        fun newInstanceFrom(item: RecordItem, newTimeStamp: Long): RecordItem {
            return RecordItem().apply {
                timeStamp = newTimeStamp
                grillString = item.grillString
                setTempString = item.setTempString
                smokeString = item.smokeString
                mode = item.mode
                chamberGoal = item.chamberGoal
                fan = item.fan
                p1 = item.p1
                g1 = item.g1
                p2 = item.p2
                g2 = item.g2
                p3 = item.p3
                g3 = item.g3
                p4 = item.p4
                g4 = item.g4
            }
        }
    }
}
