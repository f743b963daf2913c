/*
 * Pairs a migration stage with a private progress value that defaults to zero.
 */
package com.pelnolio.sdk

data class MigrationUpdate(
    val status: MigrationStatus,
    private val progress: Float = 0f
)
