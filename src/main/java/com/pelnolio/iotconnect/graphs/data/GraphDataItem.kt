/*
 * One graph point: a millisecond timestamp with temperature, goal and smoke values.
 */
package com.pelnolio.iotconnect.graphs.data

data class GraphDataItem (
    val time: Long,
    val temp: Int,
    val goal: Int,
    val smoke: Int,
)
