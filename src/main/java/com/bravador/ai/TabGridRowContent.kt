/*
 * Builds the tab grid. TabGridRowContent returns the item content for a lazy list in which each
 * index is one row of tabs, and HomeWebBrowserTabGridCard draws each tab in that row. Cards and
 * filler spacers share the row width by weight, so a short last row keeps the card width of a full
 * row. Each card records its bounds in root coordinates as it is positioned and passes that
 * rectangle to the close and context callbacks. Bitmaps and load errors are looked up by tab id in
 * the maps given to the row builder.
 */
package com.bravador.ai

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab

// Lazy list item of the tab grid: one row of tabs, padded with spacers up to the column count.
internal fun TabGridRowContent(
    items: ArrayList<List<HomeWebBrowserTab>>,
    columns: Int,
    selectedTabId: String,
    hiddenMode: HomeWebBrowserTabGridHiddenMode,
    browserState: HomeWebBrowserState,
    previewBitmaps: Map<String, Bitmap>,
    previewErrors: Map<String, ChatWebPreviewLoadError>,
    localThumbnails: Map<String, Bitmap>,
    onCloseTab: (String, Rect) -> Unit,
    onSelectTab: (HomeWebBrowserTab) -> Unit,
    onTabContextAction: (String, Rect) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val rowItems = items[index]
    androidx.compose.foundation.layout.Row(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(18.dp),
        verticalAlignment = androidx.compose.ui.Alignment.Top,
    ) {
        // Cards follow the order of items[index], and the index must lie within items because the
        // list is read without a bounds check.
        rowItems.forEach { tab ->
            val rowScope = this
            // Occupancy follows the selectedTabId argument, while isSelected below follows the
            // browser state's selection. The two can point at different tabs.
            val occupiedBy = if (tab.id == selectedTabId) {
                // Only the tab matching selectedTabId receives the given hidden mode, so passing
                // None as hiddenMode shows every card.
                hiddenMode
            } else {
                HomeWebBrowserTabGridHiddenMode.None
            }
            // Each callback is remembered per callback and tab, so a recomposition with the same
            // pair reuses the same lambda or ItemFrameCallback object; kind 0 is built for close
            // and kind 1 for the context action.
            HomeWebBrowserTabGridCard(
                tab = tab,
                isSelected = tab.id == browserState.selectedTabId,
                occupiedBy = occupiedBy,
                previewBitmap = previewBitmaps[tab.id],
                previewLoadError = previewErrors[tab.id],
                thumbnailBitmap = localThumbnails[tab.id],
                onCloseTab = remember(onCloseTab, tab) { ItemFrameCallback(onCloseTab, tab, kind = 0) },
                onSelectTab = remember(onSelectTab, tab) { { onSelectTab(tab) } },
                onTabContextAction = remember(onTabContextAction, tab) { ItemFrameCallback(onTabContextAction, tab, kind = 1) },
                modifier = rowScope.run { androidx.compose.ui.Modifier.weight(1f) },
            )
        }
        // Example: 3 columns and a row of 2 tabs give 1 spacer, while a row longer than columns
        // gives 0 instead of a negative count.
        val placeholders = (columns - rowItems.size).coerceAtLeast(0)
        // Each spacer has weight 1 like a card and also takes its 18 dp gap from spacedBy, so the
        // cards in the row keep the width they would have in a full row.
        repeat(placeholders) { _ ->
            androidx.compose.foundation.layout.Spacer(
                androidx.compose.ui.Modifier.weight(1f),
            )
        }
    }
}

/**
 * One card of the tab grid (written from TabGridRowContent's call): the tab's title and a close button over its
 * preview (its captured bitmap, else its load error). A tap selects the tab, a long press asks for its context
 * action; close and the context action report the card's frame. A card a transition occupies is not drawn.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun HomeWebBrowserTabGridCard(
    tab: HomeWebBrowserTab,
    isSelected: Boolean,
    occupiedBy: HomeWebBrowserTabGridHiddenMode,
    previewBitmap: Bitmap?,
    previewLoadError: ChatWebPreviewLoadError?,
    thumbnailBitmap: Bitmap?,
    onCloseTab: (Rect) -> Unit,
    onSelectTab: () -> Unit,
    onTabContextAction: (Rect) -> Unit,
    modifier: Modifier,
) {
    // Holds the latest bounds reported by onGloballyPositioned, and stays Rect.Zero until the card
    // is first positioned.
    val frame = remember { mutableStateOf(Rect.Zero) }
    val shape = RoundedCornerShape(18.dp)
    // A hidden card keeps its slot in the layout, because alpha 0 only stops drawing, and its tap,
    // long press and close handlers are all disabled.
    val shown = occupiedBy == HomeWebBrowserTabGridHiddenMode.None
    // onGloballyPositioned sits before clip, so the frame is the card's full bounds in root
    // coordinates. An unselected card gets a 0 dp, fully transparent border.
    Column(
        modifier
            .alpha(if (shown) 1f else 0f)
            .onGloballyPositioned { frame.value = it.boundsInRoot() }
            .clip(shape)
            .background(themedColor("#F5F6F8", "#252525"))
            .border(if (isSelected) 2.dp else 0.dp, themedColor("#111217", "#FFFFFF").copy(alpha = if (isSelected) 1f else 0f), shape)
            .combinedClickable(enabled = shown, onLongClick = { onTabContextAction(frame.value) }, onClick = onSelectTab),
    ) {
        Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The title comes from BrowserUtils.resolveTitleFromUrl with the tab's url and title.
            // It takes the width left over by the 40 dp close box and is cut to one line with an
            // ellipsis.
            Text(
                BrowserUtils.resolveTitleFromUrl(tab.url, tab.title), Modifier.weight(1f),
                fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // The close box has its own clickable inside the card's, so a tap on it goes to
            // onCloseTab with the card's frame.
            Box(Modifier.size(40.dp).clickable(enabled = shown) { onCloseTab(frame.value) }, contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.Close, contentDescription = "关闭标签页", modifier = Modifier.size(16.dp))
            }
        }
        // A local thumbnail takes precedence over the preview bitmap. The load error is shown only
        // when neither bitmap exists, and with none of the three the 160 dp box stays empty.
        val preview = thumbnailBitmap ?: previewBitmap
        Box(Modifier.height(160.dp), contentAlignment = Alignment.Center) {
            if (preview != null) {
                // Crop with TopCenter fills the box and trims the bitmap's sides or bottom while
                // keeping its top visible.
                Image(preview.asImageBitmap(), null, contentScale = ContentScale.Crop, alignment = Alignment.TopCenter)
            } else if (previewLoadError != null) {
                Text(previewLoadError.title, fontSize = 12.sp)
            }
        }
    }
}
