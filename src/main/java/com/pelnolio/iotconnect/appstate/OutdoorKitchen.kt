/*
 * Declares the contract for the app's set of grills: a cached list that can be retrieved, named,
 * extended with Bluetooth-only grills, deleted or given a model, plus one current selection.
 * Selecting pairs an IRemoteGrillV2 with a grill and an ActivityAccess. selectedGrill and
 * selectedRemote expose the selection as Observables, while currentGrill and activeGrill give
 * nullable snapshots.
 */
package com.pelnolio.iotconnect.appstate

import com.pelnolio.Grill
import com.pelnolio.GrillModel
import com.pelnolio.iotconnect.devices.ConnectionStatus
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.sdk.IRemoteGrillV2
import com.lightningkite.rx.viewgenerators.ActivityAccess
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Optional

interface OutdoorKitchen {
    val ccAuth: CCAuthentication
    val currentGrill: IotGrill?
    val currentConnectionStatus: ConnectionStatus?
    val selectedGrill: Observable<IotGrill>
    val selectedRemote: Observable<IRemoteGrillV2>
    val activeGrill: IRemoteGrillV2?
    fun updateBleOnly(grill: IotGrill, isBleOnly: Boolean)
    fun getGrillById(id: String?): IotGrill?
    fun nameGrill(name: String, grillId: String): Single<IotGrill>
    fun addBleOnlyGrill(bleId: String): Single<IotGrill>
    /**
     * Unlike the overload above, this one takes a known Grill and returns nothing.
     */
    fun addBleOnlyGrill(bleId: String, grill: Grill)
    fun currentList(): List<IotGrill>
    fun retrieveGrills(refreshCache: Boolean): Single<List<IotGrill>>
    fun selectedGrill(): Single<Optional<IotGrill>>
    fun selectGrill(remote: IRemoteGrillV2, grill: IotGrill, activityAccess: ActivityAccess)
    fun selectGrill(remote: IRemoteGrillV2, grill: Grill, activityAccess: ActivityAccess, bleOnly: Boolean)
    fun clearCache()
    fun deleteGrill(grillId: String): Completable
    fun removeGrillFromCache(id: String): Boolean
    fun setCachedGrillModel(grillID: String, model: GrillModel)

    companion object {
        internal val lastConnectedKey = "com.pelnolio.iotgrill.v4.LastConnectedGrill"
    }
}
