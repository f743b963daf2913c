package com.pelnolio.iotconnect.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each field is bound by the b_2 annotation to the key it names; every value is a non-null String.
 */
data class MinVersion(
        @field:b_2("ESP") private val esp : String,
        @field:b_2("CDLX") private val cdlx: String,
        @field:b_2("CXXL") private val cxxl : String,
        @field:b_2("CPPG") private val cppg : String,
        @field:b_2("F0YW") private val f0yw : String,
        @field:b_2("F1YW") private val f1yw : String,
        @field:b_2("F3YW") private val f3yw : String,
        @field:b_2("G0YW") private val g0yw : String,
        @field:b_2("G1YW") private val g1yw : String,
        @field:b_2("G3YW") private val g3yw : String,
        @field:b_2("G4YW") private val g4yw : String,
        @field:b_2("CAPX") private val capx : String,
        @field:b_2("DAPX") private val dapx : String,
        @field:b_2("DWST") private val dwst : String,
        @field:b_2("DWWP") private val dwwp : String
)
