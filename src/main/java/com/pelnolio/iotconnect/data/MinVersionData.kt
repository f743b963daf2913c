package com.pelnolio.iotconnect.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Wraps the MinVersion found under the "min_vers" key.
 */
data class MinVersionData (
        @field:b_2("min_vers") private val minVersion: MinVersion)
