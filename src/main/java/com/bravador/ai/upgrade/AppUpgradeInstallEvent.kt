/*
 * One install session's id, status code and optional confirmation intent.
 */
package com.bravador.ai.upgrade

import android.content.Intent

data class AppUpgradeInstallEvent(
  val sessionId: Int,
  val status: Int,
  val confirmation: Intent?,
)
