/*
 * Keeps an in-memory map of IotGrill entries, saved as one JSON list in SharedPreferences, and
 * tracks which grill and BLE remote are selected. The map is loaded from preferences at
 * construction. After that it is updated from server queries when a session exists, or by BLE-only
 * registration, and most mutating methods then rewrite the whole list to preferences. The
 * selection is published through two ValueSubjects exposed as observables. selectGrill also
 * records the grill's MAC as the last-connected key, which selectedGrill() falls back to when
 * nothing is selected.
 */
package com.pelnolio.iotconnect.appstate

import android.content.SharedPreferences
import androidx.core.content.edit
import com.pelnolio.Grill
import com.pelnolio.GrillModel
import com.pelnolio._id
import com.pelnolio.grills
import com.pelnolio.name
import com.pelnolio.iotconnect.GsonObject
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.StringProvider
import com.pelnolio.iotconnect.devices.ConnectionStatus
import com.pelnolio.iotconnect.mapValue
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.ui.settings.DeviceScanResult
import logging.CrashLogger
import com.pelnolio.iotconnect.utilities.serverMacToBleMac
import com.pelnolio.iotconnect.utilities.toOptional
import com.pelnolio.iotconnect.utilities.valueOrNull
import com.pelnolio.iotconnect.utilities.wifiMac
import com.pelnolio.sdk.IRemoteGrillV2
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lightningkite.lightningdb.Query
import com.lightningkite.lightningdb.condition
import com.lightningkite.lightningdb.inside
import com.lightningkite.lightningdb.modification
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.optional
import com.lightningkite.rx.valueNullable
import com.lightningkite.rx.viewgenerators.ActivityAccess
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import logging.Logger
import java.io.IOException
import java.lang.reflect.Type
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * Responsible for managing the states of grills that have been registered with
 * the server (or are yet to be), cached locally in the SharedPreferences.
 */
class PelnoLioKitchen(
    override val ccAuth: CCAuthentication,
    private val prefs: SharedPreferences,
    private val stringProvider: StringProvider
) : OutdoorKitchen {
    /**
     * @property [gson] -> Used for serialization of data to SharedPreferences
     */
    private val gson = GsonObject.gson

    /**
     * Key used for storing data for this object
     */
    private val cacheKey = "com.pelnolio.iotgrill.v4.GrillCache"

    /**
     * This is a local cache of objects and is persisted as JSON to the SharedPreferences
     */
    private val grillMap = mutableMapOf<String, IotGrill>()

    /**
     * Starts with an empty list, so a subscriber receives a value at once.
     */
    private val scanResultsSubj = BehaviorSubject.createDefault(emptyList<OutdoorScanResult<DeviceScanResult>>())

    private val scanResultsMap = ConcurrentHashMap<String, DeviceScanResult>()

    /**
     * The internally changing BLE Remote representing the currently selected grill
     */
    private val selectedRemoteValue = ValueSubject<Optional<IRemoteGrillV2>>(Optional.empty())

    /**
     * The internally changing Grill representing the currently selected grill
     */
    private val selectedGrillValue = ValueSubject<Optional<IotGrill>>(Optional.empty())

    /**
     * Observable definition of the currently selected BLE grill
     */
    override val selectedGrill: Observable<IotGrill> = selectedGrillValue.mapValue

    /**
     * Observable definition of the BLE grill used for communication / control
     */
    override val selectedRemote = selectedRemoteValue.mapValue

    /**
     * The type value used for serialization of this object (used for [gson] object)
     */
    private val listType: Type = object : TypeToken<List<IotGrill>>() {}.type


    /**
     * Loads the cached grills from the SharedPreferences
     */
    init {
        // This init block comes after the property initializers it depends on (gson, listType,
        // grillMap, prefs key), so they are already set when it runs; moving it above them would
        // make it see uninitialised fields.
        loadGrillsFromFile()
    }


    override fun addBleOnlyGrill(bleId: String): Single<IotGrill> {
        // The server id is the Wi-Fi MAC without colons. For example, if wifiMac() gives
        // "AA:BB:CC:DD:EE:FF", the id is "AABBCCDDEEFF" and the name is the prefix plus "EE:FF".
        val wifiMac = bleId.wifiMac()
        val serverId = wifiMac.replace(":", "")
        val defaultName = stringProvider.getString(R.string.default_grill_name_prefix)
        // Nothing is stored until the Single is subscribed. The map write and save then run on a
        // new thread, and the result is delivered on the main thread.
        return Single.create<IotGrill> {
            val iotGrill = IotGrill(
                Grill(
                    _id = serverId,
                    name = defaultName + wifiMac.takeLast(5)
                ),
                bleId, true
            )
            grillMap[serverId] = iotGrill
            saveGrillsToFile()
            it.onSuccess(iotGrill)
        }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun selectGrill(remote: IRemoteGrillV2, grill: Grill, activityAccess: ActivityAccess, bleOnly: Boolean) {
        // Converts the server-form MAC to the BLE form before building the IotGrill that the other
        // overload publishes.
        selectGrill(remote, grill.iotGrill(grill.macAddress.serverMacToBleMac(), bleOnly), activityAccess)
    }

    override fun selectGrill(
            remote: IRemoteGrillV2,
            iotGrill: IotGrill,
            activityAccess: ActivityAccess,
    ) {
        // The last-connected MAC is recorded on every call, even when the selection does not
        // change below.
        prefs.edit {
            putString(OutdoorKitchen.Companion.lastConnectedKey, iotGrill.grill.macAddress)
        }

        // True only when the current selection is BLE-only and the same grill id now arrives in
        // Wi-Fi mode. It is false when nothing is selected.
        val connectedBleOnlyToWifi = currentGrill?.let {
                // I may have connected to the grill that is already selected
                // but this time in WiFi mode instead of the bleOnly mode
                // I originally connected in.
                it.bleOnly
                        && it.grill._id == iotGrill.grill._id
                        && !iotGrill.bleOnly
            } ?: false

        // Republishes only for a different grill id or that BLE-to-Wi-Fi switch, so choosing the
        // same grill again in the same mode emits nothing. The grill is pushed before the remote.
        if(iotGrill.grill._id != currentGrill?.grill?._id || connectedBleOnlyToWifi) {
            selectedGrillValue.onNext(Optional.of(iotGrill))
            selectedRemoteValue.onNext(Optional.of(remote))
        }
    }

    override fun addBleOnlyGrill(bleId: String, grill: Grill) {
        // Stores the grill as BLE-only under its _id on a plain background thread. The caller gets
        // no signal when the save finishes.
        thread {
            bleId.wifiMac()
            stringProvider.getString(R.string.default_grill_name_prefix)
            val iotGrill = IotGrill(
                grill = grill,
                bleId = bleId,
                bleOnly = true)

            grillMap[grill._id] = iotGrill
            saveGrillsToFile()
        }
    }

    /**
     * Inserts the character before the given index, so "ABCDEF" with ':' at index 4 gives
     * "ABCD:EF".
     */
    private fun String.addCharAtIndex(char: Char, index: Int) =
        StringBuilder(this).apply { insert(index, char) }.toString()


    private fun addGrillsLocal(newGrills:List<IotGrill>) {
        for (grill in newGrills){
            this.grillMap.put(grill.grill.macAddress, grill)
        }
        saveGrillsToFile()
    }

    private fun String.defaultName(): String {
        //Use a default name
        val defaultMac = this.addCharAtIndex(':', this.length - 2)
        return stringProvider.getString(R.string.default_grill_name_prefix) + defaultMac.takeLast(5)
    }

    private fun fetchGrill(id: String): IotGrill {
        // Blocks on the server call. A missing session, a null result or any thrown error all
        // become null here, which selects the BLE-only placeholder below.
        val grill = runCatching { ccAuth.currentSession.valueOrNull()?.grill?.detail(id)?.blockingGet() }.getOrNull()

        return if (grill == null) {
            IotGrill(
                grill = Grill(_id = id, name = id.defaultName()),
                bleId = id.serverMacToBleMac(),
                bleOnly = true
            )
        } else {
            IotGrill(grill = grill, bleId = id.serverMacToBleMac(), bleOnly = false)
        }
    }

    private fun getCurrentGrillSelection(): String? {
        return selectedGrillValue.valueNullable?.grill?.macAddress
    }

    /**
     * Shares the instance lock with loadJson and saveGrillsToFile, so a load and a save cannot
     * interleave.
     */
    @Synchronized
    private fun loadGrillsFromFile() {
        val jsonString = this.loadJson()
        Logger.debug()
        try {
            // With no stored key, loadJson supplies "[]", which gives an empty list.
            val grillsInCache = gson.fromJson<List<IotGrill>>(jsonString, listType)

            // Check if grill was deserialized properly
            if(grillsInCache.isNotEmpty() && grillsInCache[0].grill == null)
                // Only the first entry is checked. A null grill there means the stored JSON did
                // not match the IotGrill shape, and throwing routes that case to the
                // ClassCastException handler. After any caught error, nothing is added to the map.
                throw ClassCastException("Grill was not deserialized.")

            // Goes through addGrillsLocal, which keys entries by macAddress and writes the list
            // back to preferences.
            addGrillsLocal(grillsInCache)
        } catch (jse: JsonSyntaxException) {
            Logger.debug()
            CrashLogger.loggingInstance().debug(jse)
        } catch (io: IOException) {
            Logger.debug()
            CrashLogger.loggingInstance().debug(io)
        } catch (e:ClassCastException){
            Logger.debug()
            Logger.error()
        }
    }

    @Synchronized
    private fun loadJson(): String {
        // The ?: covers a null return, so callers always receive parseable JSON.
        return prefs.getString(cacheKey, "[]") ?: "[]"
    }

    private fun mapServerGrillToCached(grill: Grill): IotGrill {
        val existingMapping = grillMap[grill.macAddress]

        Logger.debug()

        val grillResult = if (existingMapping != null) {
            // copy keeps the cached bleId, bleOnly and model, and replaces only the server grill
            // data.
            existingMapping.copy(grill = grill)
        } else {
            // Server connected grill (never seen before)
            IotGrill(
                grill = grill,
                bleId = grill.macAddress.serverMacToBleMac(),
                bleOnly = false
            )
        }

        // Cache new grill
        grillMap[grill._id] = grillResult

        return grillResult
    }

    @Synchronized
    private fun saveGrillsToFile() {
        // Serialises every map value and overwrites the previous list under cacheKey. The default
        // edit applies the change asynchronously.
        val rawJsonString = gson.toJson(currentList())
        prefs.edit {
            putString(cacheKey, rawJsonString)
        }
    }

    override fun clearCache() {
        // Clears the selection and the in-memory map only. The stored JSON and the last-connected
        // key stay in preferences.
        selectedRemoteValue.value = Optional.empty()
        selectedGrillValue.value = Optional.empty()
        grillMap.clear()
    }

    override fun currentList(): List<IotGrill> {
        return grillMap.values.toList()
    }

    override fun deleteGrill(grillId: String): Completable {
        if (ccAuth.currentSession.isPresent) {
            val session = ccAuth.currentSession.get()

            // Reads the user, drops this id from their grill list and writes the list back as a
            // set. Only after the server accepts it does the local removal below run, so a server
            // failure leaves the cache unchanged.
            return session.auth.getSelf().flatMap {
                // get list of grills, remove grill
                val grillIds = it.grills.toMutableList()
                grillIds.remove(grillId)

                session.user.modify(
                    it._id,
                    modification {
                        it.grills assign grillIds.toSet()
                    })
            }.flatMapCompletable {
                Completable.create {
                    Logger.debug()
                    grillMap.remove(grillId)
                    Logger.log()
                    // Forgets the last-connected grill if it is the deleted one, so
                    // selectedGrill() will not fall back to it.
                    if (
                        prefs.getString(
                            OutdoorKitchen.lastConnectedKey,
                            ""
                        ).orEmpty() == grillId
                    ) {
                        prefs.edit { remove(OutdoorKitchen.lastConnectedKey) }
                    }
                    saveGrillsToFile()
                    it.onComplete()
                }
            }
        } else {
            // Without a session, only the local copy is removed.
            grillMap.remove(grillId)
            saveGrillsToFile()
            return Completable.complete()
        }
    }

    override val activeGrill: IRemoteGrillV2?
        get() = selectedRemoteValue.valueNullable

    override val currentConnectionStatus: ConnectionStatus
        get() = ConnectionStatus(true, true, true)

    override val currentGrill: IotGrill?
        get() = selectedGrillValue.value.valueOrNull()

    override fun getGrillById(id: String?): IotGrill? {
        return grillMap[id]
    }

    override fun nameGrill(name: String, grillId: String): Single<IotGrill> {
        // Calls get() on the session Optional, which throws NoSuchElementException when nobody is
        // signed in. On success it updates the map entry and publishes the renamed grill as the
        // selection. This method does not write the map to preferences.
        return ccAuth.currentSession.get().grill.modify(
            grillId,
            modification { it.name assign name }
        ).map {
            val iotGrill = grillMap[it._id] ?: it.iotGrill(false)
            val newGrill = iotGrill.copy(grill = it)
            grillMap[it._id] = newGrill
            selectedGrillValue.onNext(Optional.of(newGrill))
            newGrill
        }
    }

    override fun removeGrillFromCache(id: String): Boolean {
        grillMap.remove(id)
        saveGrillsToFile()
        // Always returns true, whether or not the id was cached.
        return true
    }

    override fun retrieveGrills(refreshCache: Boolean): Single<List<IotGrill>> {
        if (ccAuth.currentSession.isPresent) {
            val session = ccAuth.currentSession.get()
            // Queries the server for the grills whose ids are in the user's grill list.
            val userGrillIds = session.auth.getSelf().flatMap { user ->
                session.grill
                    .query(Query(condition<Grill> { it._id inside user.grills.toList() }))
            }
            return userGrillIds.map {
                it.map {grill ->
                    // add each grill if not present or update if present
                    mapServerGrillToCached(grill)
                }
            }.doOnError {
                Logger.error()
            }.onErrorReturnItem(grillMap.values.toList()).map {
                for (grill in it) {
                    grillMap[grill.grill.macAddress] = grill
                }
                saveGrillsToFile()
                grillMap.values.toList()
            }
        } else {
            // Without a session, returns the cached values without any network call.
            return Single.just(grillMap.values.toList())
        }
    }

    override fun selectedGrill(): Single<Optional<IotGrill>> {
        // The cached entry of the selected grill, or the selection itself while the cache does not
        // hold it yet.
        return if (getCurrentGrillSelection() != null) {
            // Looks up the cache by the selected grill's MAC, and falls back to the live selection
            // when the cache lacks it.
            Single.just((grillMap[getCurrentGrillSelection()] ?: currentGrill).toOptional())
        } else {
            // Falls back to the last connected grill, or to the first cached one
            Single.create<Optional<IotGrill>> { emitter ->
                val lastId = prefs.getString(OutdoorKitchen.lastConnectedKey, "") ?: ""
                Logger.debug()
                val selection = if (lastId.isNotEmpty()) {
                    // Caches the fetched server grill or placeholder under lastId, so later calls
                    // skip the network.
                    grillMap[lastId] = grillMap[lastId] ?: fetchGrill(lastId)
                    grillMap[lastId].toOptional()
                } else {
                    // mutableMapOf keeps insertion order, so this is the earliest entry still
                    // cached. With an empty map, it gives an empty Optional.
                    grillMap.values.firstOrNull().optional
                }
                emitter.onSuccess(selection)
            }.subscribeOn(Schedulers.io())
        }.observeOn(AndroidSchedulers.mainThread())
    }

    override fun setCachedGrillModel(grillID: String, model: GrillModel) {
        // An id that is not cached is ignored, and nothing is saved.
        val grill = grillMap[grillID]
        if(grill != null){
            grillMap[grillID] = grill.copy(model = model)
            saveGrillsToFile()
        }
    }

    override fun updateBleOnly(grill: IotGrill, isBleOnly: Boolean) {
        val newGrill = grill.copy(bleOnly = isBleOnly)
        // Stores the copy under the grill's _id and saves. The passed-in object itself is not
        // changed.
        grillMap[grill.grill._id] = newGrill
        saveGrillsToFile()
    }
}
