/*
 * Contract for reading, observing and saving graph settings; a save only runs once the returned
 * Completable is subscribed.
 */
package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.graphs.data.GraphSettings

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface GraphSettingsStore {
    fun currentSettings():GraphSettings
    fun observeSettingsChanges(): Observable<GraphSettings>
    fun setGraphSettings(graphSettings: GraphSettings): Completable
}
