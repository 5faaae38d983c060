/*
 * Describes one downloadable APK build as decoded from JSON, with snake_case keys mapped to
 * properties.
 */
package com.bravador.ai.upgrade

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only schemaVersion has a default, 1, so any other missing key makes decoding fail.
 */
@Serializable
data class AppUpgradeApk
(
  @SerialName("schema_version") val schemaVersion: Int = 1,
  val url: String,
  @SerialName("package_name") val packageName: String,
  @SerialName("version_name") val versionName: String,
  @SerialName("build_number") val buildNumber: Long,
  @SerialName("distribution_channel") val distributionChannel: String,
  val sha256: String,
  @SerialName("size_bytes") val sizeBytes: Long,
  @SerialName("min_sdk") val minSdk: Int,
  val abis: List<String>,
  @SerialName("signing_cert_sha256") val signingCertSha256: String,
)
