/*
 * Renders the clear-browsing-data checklist as one rounded panel inside a lazy list item, with
 * four toggle rows separated by dividers. Each row's checked state and change callback come
 * straight from the constructor. The caller therefore owns the state and must pass new values to
 * update what is shown, since the class holds nothing mutable.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bravador.ai.themedColor

class ClearDataOptionsItem(
    private val historyChecked: Boolean,
    private val onHistoryChanged: (Boolean) -> Unit,
    private val cookieChecked: Boolean,
    private val onCookieChanged: (Boolean) -> Unit,
    private val cacheChecked: Boolean,
    private val onCacheChanged: (Boolean) -> Unit,
    private val tabsChecked: Boolean,
    private val onTabsChanged: (Boolean) -> Unit
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item's content block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        val panelColor = themedColor("#FFFFFF", "#303030")
        // Clipping comes before background, so the fill follows the 18dp rounded corners; swapping
        // the two would paint square corners.
        Column(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))
                .background(panelColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            clearOptionRow(
                label = "浏览历史",
                icon = HomeWebBrowserClearOptionIcon.History,
                checked = historyChecked,
                onCheckedChange = onHistoryChanged
            )
            // Dividers sit only between rows, giving three for four rows and none at the panel's
            // top or bottom edge.
            groupedDivider()
            clearOptionRow(
                label = "Cookie、网站数据",
                icon = HomeWebBrowserClearOptionIcon.Cookie,
                checked = cookieChecked,
                onCheckedChange = onCookieChanged
            )
            groupedDivider()
            clearOptionRow(
                label = "缓存的图片和文件",
                icon = HomeWebBrowserClearOptionIcon.Cache,
                checked = cacheChecked,
                onCheckedChange = onCacheChanged
            )
            groupedDivider()
            clearOptionRow(
                label = "标签页",
                icon = HomeWebBrowserClearOptionIcon.Tabs,
                checked = tabsChecked,
                onCheckedChange = onTabsChanged
            )
        }
    }
}
