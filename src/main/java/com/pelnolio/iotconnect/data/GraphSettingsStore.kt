package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.graphs.data.GraphSettings

import io.reactivex.rxjava3.core.Completable as a_2
import io.reactivex.rxjava3.core.Observable as k_2

/**
 * currentSettings reads synchronously; setGraphSettings writes the single settings row.
 */
interface GraphSettingsStore {
    fun currentSettings():GraphSettings
    fun observeSettingsChanges(): k_2<GraphSettings>
    fun setGraphSettings(graphSettings: GraphSettings): a_2
}
