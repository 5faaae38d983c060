/*
 * Snapshot of one download: key, status, percent and optional error text.
 */
package com.bravador.ai.upgrade

data class AppUpgradeDownloadState(
  val key: String? = null,
  val status: AppUpgradeDownloadStatus = AppUpgradeDownloadStatus.Idle,
  val percent: Int = 0,
  val error: String? = null,
)
