/*
 * Server's decoded answer to an upgrade check, mapped from snake_case JSON keys.
 */
package com.bravador.ai.upgrade

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing intervals default to 86400 seconds (24 * 60 * 60); a missing release becomes null.
 */
@Serializable
data class AppUpgradeCheckResponse(
  @SerialName("update_available") val updateAvailable: Boolean,
  @SerialName("update_type") val updateType: String,
  @SerialName("check_interval_seconds") val checkIntervalSeconds: Long = 24 * 60 * 60,
  @SerialName("remind_interval_seconds") val remindIntervalSeconds: Long = 24 * 60 * 60,
  val release: AppUpgradeRelease? = null,
)
