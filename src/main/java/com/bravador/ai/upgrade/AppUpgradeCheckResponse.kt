package com.bravador.ai.upgrade

import kotlinx.serialization.Serializable

/**
 * Omitted interval fields default to 24 * 60 * 60 = 86400 seconds, one day.
 */
@Serializable
data class AppUpgradeCheckResponse(
  val updateAvailable: Boolean,
  val updateType: String,
  val checkIntervalSeconds: Long = 24 * 60 * 60,
  val remindIntervalSeconds: Long = 24 * 60 * 60,
  val release: AppUpgradeRelease? = null,
)
