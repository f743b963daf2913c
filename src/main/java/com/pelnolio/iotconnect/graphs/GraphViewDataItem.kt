/*
 * Pairs a graph data item with its drawn rectangle; goalTop defaults to -1.
 */
package com.pelnolio.iotconnect.graphs

import android.graphics.RectF
import com.pelnolio.iotconnect.graphs.data.GraphDataItem

data class GraphViewDataItem(
    val dataItem: GraphDataItem,
    val rect: RectF,
    val goalTop:Float = -1f
)
