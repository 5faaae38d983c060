/*
 * Draws the dropdown panel under the browser's search field with up to two sections. Suggestions
 * sit under a "recommend" sticky header. History URLs sit under a "most_used_urls" header that has
 * a trash button. The panel grows with its rows up to 250dp and then scrolls, and each sticky
 * header stays pinned while its section scrolls under it. A tap on a row passes that row's string
 * back through onSuggestionClick or onHistoryClick. The trash button calls onClear, and the caller
 * then updates the history list.
 */
package com.bravador.ai

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ChatComposerHelper

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ColumnScope.HomeWebBrowserSearchColumn(
    query: String,
    suggestions: List<String>,
    history: List<String>,
    shape: RoundedCornerShape,
    onSuggestionClick: (String) -> Unit,
    onHistoryClick: (String) -> Unit,
    onClear: () -> Unit,
    expanded: MutableState<Boolean>
) {
    // Nothing to show without a query, suggestions or history.
    if (query.isBlank() && suggestions.isEmpty() && history.isEmpty()) return
    // Modifier order matters here. The first horizontal padding sits before clip, background and
    // border, so it is a margin outside the framed panel. The last padding sits after them and
    // insets the rows inside the frame. The bottom inset is contentPadding, so it scrolls with the
    // content, and the fixed top inset keeps pinned headers below the frame's edge.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 250.dp)
            .padding(horizontal = 12.dp)
            .clip(shape)
            .background(themedColor("#FFFFFF", "#252525").copy(alpha = 0.96f))
            .border(1.dp, themedColor(ChatComposerHelper.borderLight, ChatComposerHelper.borderDark), shape)
            .padding(start = 16.dp, top = 14.dp, end = 16.dp),
        contentPadding = PaddingValues(bottom = 14.dp)

    ) {
        // A section header appears only when its section has entries, so an empty suggestion list
        // leaves no orphan header.
        if (suggestions.isNotEmpty()) {
            stickyHeader { SearchColumnSectionRow("recommend", themedColor("#292929", "#D6D6D6")) }
            // Suggestion rows have no key, so Compose tracks them by position.
            items(suggestions) { suggestion -> SearchColumnSuggestionRow(suggestion) { onSuggestionClick(suggestion) } }
        }
        if (history.isNotEmpty()) {
            stickyHeader {
                Row(modifier = Modifier.fillMaxWidth().height(24.dp).padding(top = 7.dp, bottom = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                    SectionTitle("most_used_urls")
                    // The weighted spacer takes the free width and pushes the trash button to the
                    // right end of the header.
                    Spacer(Modifier.weight(1f))
                    // The clear button reacts through onTouchDown, not clickable, and has a 24dp
                    // circular hit area around an 18dp icon.
                    Box(Modifier.size(24.dp).clip(CircleShape).onTouchDown(confirmOnTop = true) { onClear() }, contentAlignment = Alignment.Center) {
                        Icon(lucideIcon("trash-2-error", outlined = true), null, Modifier.size(18.dp), themedColor("#262023", "#D9D9D9"))
                    }
                }
            }
            // Each URL is its own key, and LazyColumn keys must be unique, so the history list
            // must not hold the same URL twice.
            items(history, key = { it }) { url -> SearchHistoryRow(url) { onHistoryClick(url) } }
        }
    }
}
