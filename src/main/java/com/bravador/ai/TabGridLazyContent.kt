/*
 * Adds the tab grid to a LazyListScope when invoked. It builds a list from the browser state's
 * tabs and the column count. It then emits one lazy item per entry of that list, and each item is
 * drawn by TabGridRowItem with the title, hidden mode, three tab maps and the click, close and
 * long-press callbacks.
 */
package com.bravador.ai

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import coil3.network.okhttp.internal.b_2
import com.bravador.ai.home.HomeWebBrowserState
import navigation.ComposableSlot
import navigation.ValueCallback2

class TabGridLazyContent(
    val tabGroup: HomeWebBrowserState,
    val columnCount: Int,
    val title: String,
    val hiddenMode: HomeWebBrowserTabGridHiddenMode,
    val firstTabMap: Map<*, *>,
    val secondTabMap: Map<*, *>,
    val thirdTabMap: Map<*, *>,
    val onTabClick: ComposableSlot,
    val onTabClose: ValueCallback2,
    val onTabLongPress: ComposableSlot,
) : ValueCallback2 {
    override fun invoke(p1: Any?): Any? {
        val tabRows = (p1 as LazyListScope)

        val content = tabGroup
        val tabs = content.tabs
        val spanCount = columnCount

        val limited = kotlin.collections.v.M(tabs, spanCount)
        val keySelector = ItemKeySelector(17)

        // The item count, key provider, content type provider and row composable all read the same
        // limited list, so their indexes line up.
        tabRows.items(
            limited.size,
            b_2(8, keySelector, limited),
            ListItemContentType(limited, 1),
            composableLambdaInstance(
                802480018,
                true,
                TabGridRowItem(
                    limited,
                    spanCount,
                    title,
                    hiddenMode,
                    content,
                    firstTabMap,
                    secondTabMap,
                    thirdTabMap,
                    onTabClick,
                    onTabClose,
                    onTabLongPress,
                ),
            ),
        )
        // The result is always Unit, since the work is done through the items call.
        return Unit
    }
}
