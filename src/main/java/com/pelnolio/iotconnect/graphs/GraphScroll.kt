/*
 * Carries a request for one graph, picked by graphId, to scroll to a horizontal offset; equality
 * and hashing use both fields.
 */
package com.pelnolio.iotconnect.graphs

/**
 * Tells a graph to scroll to a specific x value.
 */
data class GraphScroll(
    val graphId:GraphId,
    val scrollX:Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GraphScroll) return false
        if (graphId != other.graphId) return false
        if (scrollX != other.scrollX) return false
        return true
    }

    /**
     * Mixes the two field hashes with multiplier 31, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = graphId.hashCode()
        result = 31 * result + scrollX.hashCode()
        return result
    }
}
