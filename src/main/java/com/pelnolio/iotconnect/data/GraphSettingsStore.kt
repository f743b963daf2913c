package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.graphs.data.GraphSettings

import v8.a_2
import v8.k_2

/**
 * currentSettings reads synchronously; setGraphSettings writes the single settings row.
 */
interface GraphSettingsStore {
    fun currentSettings():GraphSettings
    fun observeSettingsChanges(): k_2<GraphSettings>
    fun setGraphSettings(graphSettings: GraphSettings): a_2
}
