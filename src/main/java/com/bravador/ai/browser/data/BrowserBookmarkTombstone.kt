package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding requires both.
 * Marks the bookmark with this guid as deleted at deletedAtMillis.
 */
@Serializable
data class BrowserBookmarkTombstone(
  val guid: String,
  val deletedAtMillis: Long,
)
