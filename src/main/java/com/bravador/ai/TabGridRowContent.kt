package com.bravador.ai

import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab

// Lazy list item of the tab grid: one row of tabs, padded with spacers up to the column count.
fun TabGridRowContent(
    items: ArrayList<List<HomeWebBrowserTab>>,
    columns: Int,
    selectedTabId: String,
    hiddenMode: HomeWebBrowserTabGridHiddenMode,
    browserState: HomeWebBrowserState,
    previewBitmaps: Map<String, Bitmap>,
    previewErrors: Map<String, ChatWebPreviewLoadError>,
    localThumbnails: Map<String, Bitmap>,
    onCloseTab: (HomeWebBrowserTab, Any?) -> Unit,
    onSelectTab: (HomeWebBrowserTab) -> Unit,
    onTabContextAction: (HomeWebBrowserTab, Any?) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val rowItems = items[index]
    androidx.compose.foundation.layout.Row(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(18.dp),
        verticalAlignment = androidx.compose.ui.Alignment.Top,
    ) {
        rowItems.forEach { tab ->
            val rowScope = this
            // Occupancy follows selectedTabId, while isSelected below follows
            // browserState.activeTabId. The two can point at different tabs.
            val occupiedBy = if (tab.id == selectedTabId) {
                hiddenMode
            } else {
                HomeWebBrowserTabGridHiddenMode.None
            }
            // Callbacks are remembered per callback and tab, so each card gets the same instances
            // across recompositions until either key changes.
            HomeWebBrowserTabGridCard(
                tab = tab,
                isSelected = tab.id == browserState.activeTabId,
                occupiedBy = occupiedBy,
                previewBitmap = previewBitmaps[tab.id],
                previewLoadError = previewErrors[tab.id],
                thumbnailBitmap = localThumbnails[tab.id],
                onCloseTab = remember(onCloseTab, tab) { ItemFrameCallback(onCloseTab, tab, callbackKind = 0) },
                onSelectTab = remember(onSelectTab, tab) { DeferredAction(2, onSelectTab, tab) },
                onTabContextAction = remember(onTabContextAction, tab) { ItemFrameCallback(onTabContextAction, tab, callbackKind = 1) },
                modifier = rowScope.run { androidx.compose.ui.Modifier.weight(1f) },
            )
        }
        // Short rows are padded so every cell keeps the same width. For example, with columns = 3
        // and one tab, two spacers of weight 1f follow. A row longer than columns gets no spacers.
        val placeholders = (columns - rowItems.size).coerceAtLeast(0)
        repeat(placeholders) { _ ->
            androidx.compose.foundation.layout.Spacer(
                androidx.compose.ui.Modifier.weight(1f),
            )
        }
    }
}
