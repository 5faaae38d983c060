/*
 * Describes one published release as decoded from JSON, with store and optional APK delivery
 * details.
 */
package com.bravador.ai.upgrade

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent delivery_mode and download_policy default to "store" and "manual"; fallback_url and apk
 * default to null, and every other key is required.
 */
@Serializable
data class AppUpgradeRelease(
  val id: String,
  @SerialName("version_name") val versionName: String,
  @SerialName("build_number") val buildNumber: Long,
  val title: String,
  @SerialName("release_notes") val releaseNotes: List<AppUpgradeReleaseNote>,
  @SerialName("store_url") val storeUrl: String,
  @SerialName("fallback_url") val fallbackUrl: String? = null,
  @SerialName("published_at") val publishedAt: String,
  @SerialName("delivery_mode") val deliveryMode: String = "store",
  @SerialName("download_policy") val downloadPolicy: String = "manual",
  val apk: AppUpgradeApk? = null,
)
