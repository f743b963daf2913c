package com.pelnolio.iotconnect.appstate

import io.reactivex.rxjava3.core.Single

/**
 * Every call addresses a grill by its id and signals completion with a Single of Unit.
 */
interface ICCGrillApi {
    fun setAlertGoal(grillId: String, temp: Int): Single<Unit>
    fun toggleRecording(grillId: String): Single<Unit>
    fun updateLiveSession(grillId: String, name: String, notes: String): Single<Unit>
    fun updateProbes(grillId: String, probeData: List<ProbeData>): Single<Unit>
}
