package com.pelnolio.iotconnect.data

import com.google.gson.annotations.SerializedName

/**
 * Each field is bound by the SerializedName annotation to the key it names; every value is a non-null String.
 */
data class MinVersion(
        @field:SerializedName("ESP") private val esp : String,
        @field:SerializedName("CDLX") private val cdlx: String,
        @field:SerializedName("CXXL") private val cxxl : String,
        @field:SerializedName("CPPG") private val cppg : String,
        @field:SerializedName("F0YW") private val f0yw : String,
        @field:SerializedName("F1YW") private val f1yw : String,
        @field:SerializedName("F3YW") private val f3yw : String,
        @field:SerializedName("G0YW") private val g0yw : String,
        @field:SerializedName("G1YW") private val g1yw : String,
        @field:SerializedName("G3YW") private val g3yw : String,
        @field:SerializedName("G4YW") private val g4yw : String,
        @field:SerializedName("CAPX") private val capx : String,
        @field:SerializedName("DAPX") private val dapx : String,
        @field:SerializedName("DWST") private val dwst : String,
        @field:SerializedName("DWWP") private val dwwp : String
)
