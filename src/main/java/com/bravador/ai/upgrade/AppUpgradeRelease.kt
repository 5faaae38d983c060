package com.bravador.ai.upgrade

import kotlinx.serialization.Serializable

/**
 * Missing JSON fields fall back to store delivery, manual download policy, and no APK.
 */
@Serializable
data class AppUpgradeRelease(
  val id: String,
  val versionName: String,
  val buildNumber: Long,
  val title: String,
  val releaseNotes: List<AppUpgradeReleaseNote>,
  val storeUrl: String,
  val fallbackUrl: String? = null,
  val publishedAt: String,
  val deliveryMode: String = "store",
  val downloadPolicy: String = "manual",
  val apk: AppUpgradeApk? = null,
)
