/*
 * Keeps graph settings as a single Realm row and exposes it through RxJava. Reads go through
 * currentGraphSettings, which opens a Realm, creates the row with key 1 if it is absent and
 * returns a detached copy. getGraphSettings wraps that read. observeSettingsChanges emits the read
 * value and then attaches a change listener that stays until disposal. setGraphSettings overwrites
 * the row's fields inside a transaction on the injected scheduler.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.graphs.data.GraphSettings

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmConfiguration
import io.realm.kotlin.addChangeListener
import io.realm.kotlin.createObject
import io.realm.kotlin.removeChangeListener

import logging.Logger

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

internal class GraphSettingsStoreImpl(
    private val realmConfig: RealmConfiguration,
    private val scheduler: Scheduler
) : GraphSettingsStore {
    override fun currentSettings(): GraphSettings = currentGraphSettings

    /**
     * Opens its own Realm and keeps it open until disposal, because the listener needs a live
     * instance. The first emission is the current value, fetched by blocking on getGraphSettings.
     */
    override fun observeSettingsChanges(): Observable<GraphSettings> = Observable.create<GraphSettings> {
        val realm = Realm.getInstance(realmConfig)

        getGraphSettings().blockingGet().apply { it.onNext(this) }

        val results = realm.where(GraphSettings::class.java).findFirst()

        if (results != null) {
            val changeListener = RealmChangeListener<GraphSettings> { settings ->
                try {
                    // copyFromRealm detaches the object so subscribers can hold it apart from this
                    // Realm; an IllegalArgumentException is only logged and that update is
                    // skipped.
                    it.onNext(realm.copyFromRealm(settings))
                } catch (e: IllegalArgumentException) {
                    Logger.logWarning()
                }
            }

            results.addChangeListener(changeListener)

            // Disposal removes the listener first and then closes the Realm opened above.
            it.setDisposable(io.reactivex.rxjava3.disposables.Disposable.fromAction { removeSettingsChangeListener(results, changeListener, realm) })

        }
    }.subscribeOn(AndroidSchedulers.mainThread())

    override fun setGraphSettings(graphSettings: GraphSettings): Completable = Completable.create {
        try {
            // The !! below throws if no settings row exists yet; that, like any failure here, is
            // logged and passed to onError.
            Realm.getInstance(realmConfig).use { realm ->
                val realmSettings = realm.where(GraphSettings::class.java).findFirst()!!

                realm.beginTransaction()
                realmSettings.run {
                    showGrillTemp = graphSettings.showGrillTemp
                    showGoalTemp = graphSettings.showGoalTemp
                    showSmoke = graphSettings.showSmoke
                    // The enum is stored by ordinal, so reordering minuteIncrements' enum changes
                    // what saved values mean.
                    minuteIncrementsOrdinal = graphSettings.minuteIncrements.ordinal
                }
                realm.commitTransaction()

                it.onComplete()
            }
        } catch (e: Exception) {
            Logger.logError()
            it.onError(e)
        }
    }
        .subscribeOn(scheduler)

    private val currentGraphSettings: GraphSettings
    get() {
        // The copy stays usable after use closes the Realm.
        return Realm.getInstance(realmConfig).use { realm ->
            realm.copyFromRealm(
                getOrCreateSettings(
                    realm
                )
            )
        }
    }

    fun getGraphSettings(): Single<GraphSettings> {
        return Single.create<GraphSettings> {
            it.onSuccess(currentGraphSettings)
        }.subscribeOn(scheduler)
    }

    /**
     * Function will attempt to fetch the settings object from the database.  If the settings object
     * does not yet exist it will be created and populated in the Realm database
     */
    private fun getOrCreateSettings(realm: Realm): GraphSettings {
        var realmObject: GraphSettings? = realm.where(GraphSettings::class.java).findFirst()

        if (realmObject == null) {
            realm.beginTransaction()
            // Creates the row with primary key 1L.
            realmObject = realm.createObject<GraphSettings>(1L)
            realm.commitTransaction()
        }

        return realmObject
    }

    companion object {
        private fun removeSettingsChangeListener(
            settings: GraphSettings?,
            changeListener: RealmChangeListener<GraphSettings>,
            realm: Realm
        ) {
            settings!!.removeChangeListener(changeListener)

            realm.close()
        }
    }
}
