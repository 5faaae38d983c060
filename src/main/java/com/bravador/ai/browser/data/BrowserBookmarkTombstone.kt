package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding requires both.
 */
@Serializable
data class BrowserBookmarkTombstone(
  val guid: String,
  val deletedAtMillis: Long,
)
