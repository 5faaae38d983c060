/*
 * Pairs a download target with the local file for it.
 */
package com.bravador.ai.upgrade

import java.io.File

data class AppUpgradeInstallation(
  val target: AppUpgradeDownloadTarget,
  val file: File,
)
