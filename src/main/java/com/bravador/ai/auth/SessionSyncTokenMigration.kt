/*
 * Bundles sync access and refresh tokens, an optional expiry, and two migration flags.
 */
package com.bravador.ai.auth

public data class SessionSyncTokenMigration(
    val shouldPersistMarker: Boolean,
    val migratedLegacyTokens: Boolean,
    val syncAccessToken: String,
    val syncRefreshToken: String,
    val syncExpiresIn: Long?,
)
