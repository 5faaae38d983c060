package com.bravador.ai.homev2.input

/**
 * Defaults describe no tab, not loading, zero progress and no failure.
 */
public data class HomeV2BrowserLoading(
  val tabId: String? = null,
  val isLoading: Boolean = false,
  val progress: Float = 0f,
  val failed: Boolean = false,
)
