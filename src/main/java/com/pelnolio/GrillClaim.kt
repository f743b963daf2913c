/*
 * Serializable claim pairing a Grill-referencing id with a private secret string.
 */
package com.pelnolio

import com.lightningkite.lightningdb.References
import kotlinx.serialization.Serializable

@Serializable
data class GrillClaim(
    @References(Grill::class)
    val grill: String,
    private val secret: String,
)
