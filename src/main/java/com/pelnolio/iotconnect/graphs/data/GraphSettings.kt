/*
 * Stores graph display preferences as one Realm object, keeping the chosen time step as an enum
 * ordinal.
 */
package com.pelnolio.iotconnect.graphs.data

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class GraphSettings : RealmModel
{
    @PrimaryKey
    var id: Long = 1
    var showGoalTemp:Boolean = true
    // Show Grill Temp Settings
    var showGrillTemp:Boolean = true
    var showSmoke:Boolean = true
    var isCelsius:Boolean = false
    var minuteIncrementsOrdinal: Int = 0

    // Indexes GraphTimeIncrements.values(), so ordinal 0 gives THIRTY_SECONDS and an out-of-range
    // ordinal throws.
    val minuteIncrements : GraphTimeIncrements
        get() = GraphTimeIncrements.values()[minuteIncrementsOrdinal]
}
