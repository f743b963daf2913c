/*
 * Fixed identifiers for four probe graphs and the chamber graph.
 */
package com.pelnolio.iotconnect.graphs

enum class GraphId { PROBE_ONE, PROBE_TWO, PROBE_THREE, PROBE_FOUR, CHAMBER_GRAPH }
