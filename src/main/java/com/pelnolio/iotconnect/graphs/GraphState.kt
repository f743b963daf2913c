package com.pelnolio.iotconnect.graphs

/**
 * Marker type with no members; the timeline reads it but calls nothing on it.
 */
interface GraphState
