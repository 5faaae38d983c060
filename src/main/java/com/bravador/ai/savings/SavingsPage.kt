/*
 * Serializable savings page text: title and subtitle are required, and the six headline and search
 * strings default to empty.
 */
package com.bravador.ai.savings

import kotlinx.serialization.Serializable

@Serializable
data class SavingsPage(
  val title: String,
  val subtitle: String,
  val headline: String = "",
  val searchPlaceholder: String = "",
  val searchClear: String = "",
  val searchResultsFormat: String = "",
  val searchEmptyTitle: String = "",
  val searchEmptyHint: String = "",
)
