/*
 * Holds a profile's sync and history switches plus free string extras; every field has a default,
 * so partial JSON still decodes.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
data class BrowserPreferences(
  val version: Int = 1,
  val syncEnabled: Boolean = true,
  val historyEnabled: Boolean = true,
  val bookmarkSyncEnabled: Boolean = true,
  val openTabsSyncEnabled: Boolean = true,
  val extra: Map<String, String> = emptyMap(),
)
