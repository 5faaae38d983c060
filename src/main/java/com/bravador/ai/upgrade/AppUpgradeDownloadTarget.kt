package com.bravador.ai.upgrade

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Serializable for storage as JSON; baseUrl values differing only by trailing slashes give one
 * cache key.
 */
@Serializable
data class AppUpgradeDownloadTarget(
    val baseUrl: String,
    val apk: AppUpgradeApk,
    val downloadPolicy: String
) {
    // Key derived from all fields; used as the prefix of the cached file names.
    fun cacheKey(): String = sha256Hex((baseUrl.trimEnd('/') + "|" + Json.encodeToString(AppUpgradeApk.serializer(), apk) + "|" + downloadPolicy).toByteArray())
}
