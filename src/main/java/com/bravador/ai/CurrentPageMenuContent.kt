/*
 * Renders the current page's browser menu as a bottom sheet, sized from the enclosing
 * BoxWithConstraintsScope's max height. A top row of quick buttons (reload, favorite, optional
 * share) sits above a column of menu rows for asking, page tricks, new tab, translation, a
 * desktop-site switch and settings. Every action goes to a constructor callback. The flags and
 * texts are fixed when the object is built, so a new favorite or desktop state needs a new
 * instance to show.
 */
package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.bravador.ai.home.webbrowser.WebBrowserCurrentPageDisclosure
import app.ui.dialog.SheetDragHandle
import sheet.plainClickable

class CurrentPageMenuContent(
    private val onReload: () -> Unit,
    private val isFavorite: Boolean,
    private val onFavorite: () -> Unit,
    private val state: WebBrowserCurrentPageDisclosure,
    private val onShare: () -> Unit,
    private val askText: String,
    private val onAsk: () -> Unit,
    private val onScript: () -> Unit,
    private val onNewTab: () -> Unit,
    private val onTranslate: () -> Unit,
    private val isDesktop: Boolean,
    private val isDesktopEnabled: Boolean,
    private val onDesktopToggle: (Boolean) -> Unit,
    private val onSettings: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Sheet height: leaves 58dp above it, capped at 520dp, never negative
        val sheetHeight = minOf(scope.maxHeight - 58.dp, 520.dp)
        // For example, a max height of 400dp gives 342dp, and 700dp gives 642dp, capped to 520dp.
        // A max height of 40dp gives -18dp, which the height modifier raises to 0dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(maxOf(0.dp, sheetHeight))
                .clip(RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp))
                .background(themedColor(light = "#FFFFFF", dark = "#252525"))
                .plainClickable({}, false)
                .withNavigationBarsPadding()
                .padding(horizontal = 14.dp)
                .padding(top = 0.dp, bottom = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SheetDragHandle(null)
            androidx.compose.foundation.layout.Spacer(Modifier.height(20.dp))
            // Each quick button takes weight 1f, so the buttons split the row equally: halves when
            // sharing is off, thirds when it is on, with 10dp gaps between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                HomeWebBrowserCurrentPageQuickButton(
                    icon = HomeWebBrowserCurrentPageIcon.Reload,
                    label = "重新加载",
                    modifier = Modifier.weight(1f),
                    onClick = onReload,
                )
                // Both the label and the selected look follow isFavorite: "已收藏" (saved) when true,
                // "加入收藏" (add to favorites) when false.
                HomeWebBrowserCurrentPageQuickButton(
                    icon = HomeWebBrowserCurrentPageIcon.Favorite,
                    label = if (isFavorite) "已收藏" else "加入收藏",
                    modifier = Modifier.weight(1f),
                    selected = isFavorite,
                    onClick = onFavorite,
                )
                // The share button exists only when the disclosure allows sharing, and the other
                // two buttons then widen to fill the row.
                if (state.allowsSharing) {
                    HomeWebBrowserCurrentPageQuickButton(
                        icon = HomeWebBrowserCurrentPageIcon.Share,
                        label = "分享",
                        modifier = Modifier.weight(1f),
                        onClick = onShare,
                    )
                }
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
            // A divider sits between each pair of adjacent rows, with none above the first row or
            // below the last.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This is the only row whose label comes from the caller. The other labels are
                // fixed Chinese strings.
                HomeWebBrowserCurrentPageMenuRow(
                    icon = HomeWebBrowserCurrentPageIcon.Ask,
                    label = askText,
                    onClick = onAsk,
                )
                HomeWebBrowserCurrentPageDivider()
                HomeWebBrowserCurrentPageMenuRow(
                    icon = HomeWebBrowserCurrentPageIcon.Script,
                    label = "网页妙招",
                    onClick = onScript,
                )
                HomeWebBrowserCurrentPageDivider()
                HomeWebBrowserCurrentPageMenuRow(
                    icon = HomeWebBrowserCurrentPageIcon.NewTab,
                    label = "新标签页",
                    onClick = onNewTab,
                )
                HomeWebBrowserCurrentPageDivider()
                HomeWebBrowserCurrentPageMenuRow(
                    icon = HomeWebBrowserCurrentPageIcon.Translate,
                    label = "翻译网页",
                    onClick = onTranslate,
                )
                HomeWebBrowserCurrentPageDivider()
                // The switch row has no label argument. enabled and checked come from the two
                // desktop flags, and changes go to onDesktopToggle.
                HomeWebBrowserCurrentPageMenuSwitchRow(
                    icon = HomeWebBrowserCurrentPageIcon.Desktop,
                    checked = isDesktop,
                    enabled = isDesktopEnabled,
                    onCheckedChange = onDesktopToggle,
                )
                HomeWebBrowserCurrentPageDivider()
                HomeWebBrowserCurrentPageMenuRow(
                    icon = HomeWebBrowserCurrentPageIcon.Settings,
                    label = "网页设置",
                    onClick = onSettings,
                )
            }
        }
    }
}
