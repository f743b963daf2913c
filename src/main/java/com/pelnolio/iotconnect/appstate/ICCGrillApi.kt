package com.pelnolio.iotconnect.appstate

import com.pelnolio.CookSession
import com.pelnolio.Grill
import com.pelnolio.iotconnect.graphs.data.LocalCookSession
import io.reactivex.rxjava3.core.Single
import java.util.Optional

/**
 * Every call addresses a grill by its id and emits what the server then holds.
 */
interface ICCGrillApi {
    fun setAlertGoal(grillId: String, temp: Int): Single<CookSession>
    fun toggleRecording(grillId: String): Single<Optional<CookSession>>
    fun updateLiveSession(grillId: String, name: String, notes: String): Single<LocalCookSession>
    fun updateProbes(grillId: String, probeData: List<ProbeData>): Single<Grill>
}
