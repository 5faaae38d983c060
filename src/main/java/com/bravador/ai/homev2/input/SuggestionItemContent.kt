/*
 * Renders one suggestion row of a lazy list by index. It looks up the query, derives a favicon
 * from the query's host when one can be normalized, and binds the select and remove callbacks to
 * that query.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.bravador.ai.home.normalizeSuggestionHost
import com.bravador.ai.home.suggestionFaviconUrl

internal class SuggestionItemContent(
    private val queries: List<String>,
    private val onSelect: (String) -> Unit,
    private val onRemove: (String) -> Unit,
    private val chipStyle: HomeV2SearchChipStyle,
    private val enabled: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within queries, or the lookup throws.
        val query = queries[index]
        val favicon = normalizeSuggestionHost(query)?.let(::suggestionFaviconUrl)
        // Keyed on callback and query so the bound lambdas keep their identity across
        // recompositions of the same item.
        val onSelectItem = remember(onSelect, query) { { onSelect(query) } }
        val onRemoveItem = remember(onRemove, query) { { onRemove(query) } }
        SwipeableSuggestionItem(query, favicon, false, true, onSelectItem, onRemoveItem, null, chipStyle, enabled)
    }
}
