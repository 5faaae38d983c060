/*
 * Groups a list of local search suggestions with a favicon cache.
 */
package com.bravador.ai.homev2.input

class SuggestionSources(
  val local: List<SearchSuggestion>,
  val favicons: HomeV2SearchFaviconCache,
)
