package com.pelnolio.iotconnect.data

import u7.b_2

/**
 * Wraps the MinVersion found under the "min_vers" key.
 */
data class MinVersionData (
        @field:b_2("min_vers") private val minVersion: MinVersion)
