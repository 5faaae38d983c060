/*
 * Two lazy-list suggestion rows that wrap SearchSuggestionRow, differing only in the row content
 * they pass and the mode numbers they give StringCallbackAction.
 */
package com.bravador.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun LazyItemScope.SearchSheetSuggestionItem(
    tag: String,
    onChange: (String) -> Unit,
    onClear: (String) -> Unit,
) {
    SearchSuggestionRow(
        tag,
        ComposableSingletons.searchSheetItemContent,
        true,
        remember(onChange, tag) { StringCallbackAction(onChange, tag, mode = 0) },
        remember(onClear, tag) { StringCallbackAction(onClear, tag, mode = 1) },
        null,
    )
}

@Composable
fun LazyItemScope.InlineSearchSuggestionItem(
    key: String,
    onChange: (String) -> Unit,
    onClear: (String) -> Unit,
) {
    SearchSuggestionRow(
        key,
        ComposableSingletons.inlineSearchItemContent,
        true,
        remember(onChange, key) { StringCallbackAction(onChange, key, mode = 2) },
        remember(onClear, key) { StringCallbackAction(onClear, key, mode = 3) },
        null,
    )
}
