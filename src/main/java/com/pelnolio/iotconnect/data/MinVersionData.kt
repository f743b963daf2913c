/*
 * Gson wrapper holding the MinVersion found under the min_vers key.
 */
package com.pelnolio.iotconnect.data

import com.google.gson.annotations.SerializedName

data class MinVersionData (
        @field:SerializedName("min_vers") private val minVersion: MinVersion)
