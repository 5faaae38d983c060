/*
 * Serializable profile description whose optional account, display name and avatar fields default
 * to null, with platform and form factor defaulting to "android" and "phone".
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * If updatedAtMillis is omitted, it takes the value of createdAtMillis, so both timestamps match
 * until a caller passes a later one.
 */
@Serializable
data class BrowserProfileMetadata(
    val profileId: String,
    val accountId: String? = null,
    val cacheGuid: String,
    val displayName: String? = null,
    val avatarUrl: String? = null,
    val deviceName: String,
    val platform: String = "android",
    val formFactor: String = "phone",
    val createdAtMillis: Long,
    val updatedAtMillis: Long = createdAtMillis,
) {
    companion object
}
