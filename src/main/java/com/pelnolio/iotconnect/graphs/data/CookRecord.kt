package com.pelnolio.iotconnect.graphs.data

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

@RealmClass
open class CookRecord : RealmModel {
    // Session Id
    @Index
    @Required
    open var session: String = ""

    // macAddress of grill
    @Required
    @PrimaryKey
    open var mac: String = ""

    // Session Name
    @Required
    open var name: String = ""

    // Session Description
    open var desc: String = ""

    // Grill Model Info
    open var modelInfo: GrillModelInfo? = null

    // List of cook data
    var data: RealmList<RecordItem> = RealmList()

    // Max probe temps
    var maxProbeTemps: RealmList<Short> = RealmList()

    /**
     * Probes 1 to 4 count as active when their max reading is above zero; with no data every probe
     * reports 165, so all four show as active.
     */
    fun activeProbes() : List<Int> {
        val probes = mutableListOf<Int>()
        for(i in 1.rangeTo(4)) {
            if(maxTempForProbe(i) > 0) {
                probes.add(i)
            }
        }
        return probes
    }

    /**
     * Binary search assumes data is sorted by time stamp and bucketing keeps that order; the time
     * stamp passed in must already be rounded to the same bucket.
     */
    fun findRecordItemByTimeStamp(timeStamp:Long, minuteSetting : Int) : RecordItem? {

        // Binary search for the matching time stamp
        val pos = data.binarySearch { recordItem ->
            // Adjust for time "bracketing" based on minute settings. So all with 5 minute will be bucketed to "the 5 minute block".
            val recordTime =
                    if (minuteSetting > 0) {
                        (recordItem.timeStamp / 1000 / 60 / minuteSetting * minuteSetting * 60 * 1000)
                    } else {
                        recordItem.timeStamp
                    }
            recordTime.compareTo(timeStamp)
        }
        // With several items in one bucket, any of them may be returned.
        return if(pos >= 0) {
            data[pos]
        } else {
            null
        }
    }

    /**
     * Probe numbers outside 1 to 4 yield 0 when data exists, but 165 when data is empty.
     */
    fun maxTempForProbe(probeNumber:Int) : Int {
        return data.takeIf { it.isNotEmpty() }
                ?.toList()
                ?.maxOf {
                    when(probeNumber) {
                        1 -> it.p1
                        2 -> it.p2
                        3 -> it.p3
                        4 -> it.p4
                        else -> 0
                    }

                } ?: 165
    }

    companion object
}
