/*
 * Realm-stored grill model with temperature limits and probe count, using these defaults until
 * set.
 */
package com.pelnolio.iotconnect.graphs.data

import io.realm.RealmModel
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

@RealmClass
open class GrillModelInfo : RealmModel {
        @Required open var model: String = ""
        open var minTemp: Short = 150
        open var maxTemp: Short = 500
        open var maxSmokeTemp: Short = 350
        open var probeCount: Byte = 4

        companion object
}
