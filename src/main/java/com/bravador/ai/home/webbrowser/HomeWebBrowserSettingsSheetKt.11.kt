package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bravador.ai.DrawableResources
import com.bravador.ai.themedColor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Composable
fun HomeWebBrowserSettingsHistoryPage(
    history: List<HomeWebBrowserHistoryItem>,
    query: String,
    onItemClick: (HomeWebBrowserHistoryItem) -> Unit,
    onItemLongClick: (HomeWebBrowserHistoryItem) -> Unit,
    showBottomBar: Boolean,
    selectedItems: List<HomeWebBrowserHistoryItem>,
    onDetailClick: (HomeWebBrowserHistoryItem) -> Unit,
    onClearAll: () -> Unit,
    onDeleteItem: (HomeWebBrowserHistoryItem) -> Unit,
    modifier: Modifier
) {
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // Sorting before grouping matters because dateGroups is a linked map. Groups then appear in
    // first-seen order, so the newest day comes first and items within each day stay newest first.
    val filtered = history.filter { HomeWebBrowserUtils.matchesQuery(it.title, it.url, query) }.sortedWith(RecentFirstComparator())
    // 按访问日期分组：今天、昨天，其余显示具体日期。
    val dateGroups = linkedMapOf<String, MutableList<HomeWebBrowserHistoryItem>>()
    filtered.forEach { item ->
        val visitedAt = item.visitedAtMillis
        val zone = TimeZone.getDefault()
        val locale = Locale.SIMPLIFIED_CHINESE
        val now = Calendar.getInstance(zone, locale).apply { timeInMillis = System.currentTimeMillis() }
        val visited = Calendar.getInstance(zone, locale).apply { timeInMillis = visitedAt }
        val label = if (HomeWebBrowserUtils.isSameDay(now, visited)) {
            "今天"
        } else {
            // The clone keeps now unchanged. Calendar.add carries across month and year ends, so
            // on January 1 yesterday is December 31 of the previous year.
            val yesterday = now.clone() as Calendar
            yesterday.add(Calendar.DAY_OF_YEAR, -1)
            if (HomeWebBrowserUtils.isSameDay(yesterday, visited)) {
                "昨天"
            } else {
                // The formatter uses the same zone as the Calendar instances, so the printed date
                // agrees with the today and yesterday checks. The locale determines the weekday
                // name.
                val format = SimpleDateFormat("yyyy-MM-dd EEEE", locale)
                format.timeZone = zone
                format.format(Date(visitedAt)).ifBlank { "更早" }
            }
        }
        // Items with the same label join one group. A date string that is blank after formatting
        // falls back to the shared earlier label.
        dateGroups.getOrPut(label) { mutableListOf() }.add(item)
    }
    // One Ctrl flag is shared by every section, so a modifier press seen in one group applies
    // across the whole page.
    var isCtrlDown by rememberSaveable { mutableStateOf(false) }
    var showDeleteConfirmDialog by rememberSaveable { mutableStateOf(false) }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The 64 dp bottom padding in selection mode keeps the last rows from sitting under the
        // floating delete button.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(bottom = if (showBottomBar) 64.dp else 0.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // This tests the filtered list, so a query with no matches shows the same empty card
            // as having no history.
            if (filtered.isEmpty()) {
                item {
                    EmptyCard("还没有历史记录")
                }
            } else {
                dateGroups.forEach { (label, items) ->
                    item {
                        HistorySection(
                            month = label,
                            items = items,
                            query = query,
                            selectionMode = showBottomBar,
                            selectedItems = selectedItems,
                            onItemClick = onItemClick,
                            onItemLongClick = onItemLongClick,
                            onDetailClick = onDetailClick,
                            onDeleteItem = onDeleteItem,
                            isCtrlDown = isCtrlDown,
                            onCtrlDownChange = { isCtrlDown = it },
                            clipboardManager = clipboardManager,
                            context = context
                        )
                    }
                }
            }
        }

        // 底部操作栏保持为独立浮层，不随 LazyColumn 移动。
        if (showBottomBar) {
            val deleteColor = themedColor(light = "#CF4C44", dark = "#CF4C44")
            val isEnabled = selectedItems.isNotEmpty()
            val shape = RoundedCornerShape(22.dp)
            // The button responds only when something is selected. Tapping it opens a confirmation
            // instead of deleting right away.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 4.dp, bottom = 8.dp)
                    .width(44.dp)
                    .height(44.dp)
                    .clip(shape)
                    .background(themedColor(light = "#FFFFFF", dark = "#303030"))
                    .border(1.dp, deleteColor.copy(alpha = if (isEnabled) 0.16f else 0.072f), shape)
                    .clickable(enabled = isEnabled, role = Role.Button) { showDeleteConfirmDialog = true }
                    .semantics { },
                contentAlignment = Alignment.Center
            ) {
                val dotColor = if (isEnabled) deleteColor else deleteColor.copy(alpha = 0.36f)
                ColorDot(color = dotColor, modifier = Modifier.size(16.dp))
            }
        }
    }

    // The dialog closes before onClearAll runs, so it does not stay open if the callback
    // recomposes this page.
    if (showDeleteConfirmDialog) {
        historyDeleteConfirmDialog(
            onDismiss = { showDeleteConfirmDialog = false },
            onConfirm = {
                showDeleteConfirmDialog = false
                onClearAll()
            }
        )
    }
}

@Composable
fun HomeWebBrowserSettingsHistorySiteIcon(item: HomeWebBrowserHistoryItem, modifier: Modifier) {
    HomeWebBrowserSettingsSiteIcon(modifier = modifier, title = item.title, url = item.url)
}

@Composable
fun HomeWebBrowserSettingsHomeIconView(icon: AndroidBrowserSettingsHomeIcon, modifier: Modifier, tint: Color? = null) {
    val resolvedTint = tint ?: themedColor(light = "#111217", dark = "#F7F8F8")
    if (icon == AndroidBrowserSettingsHomeIcon.Favorite) {
        Icon(
            painter = painterResource(DrawableResources.web_home_star),
            contentDescription = null,
            modifier = modifier,
            tint = resolvedTint
        )
    } else {
        Canvas(modifier = modifier) {
            // 按 24 单位的源尺寸等比缩放并居中绘制。
            val sourceSize = 24f
            // Scale keeps the 24 unit icon square and centers it. For example, a 48×32 canvas
            // gives scale 32/24 ≈ 1.33, with offset x = (48 − 32)/2 = 8 and y = 0.
            val scale = minOf(size.width, size.height) / sourceSize
            val offset = Offset(
                x = (size.width - sourceSize * scale) / 2f,
                y = (size.height - sourceSize * scale) / 2f
            )

            when (icon) {
                // Favorite is drawn by the Icon branch above. This branch only keeps the when
                // exhaustive.
                AndroidBrowserSettingsHomeIcon.Favorite -> Unit
                AndroidBrowserSettingsHomeIcon.Search -> {
                    drawPath(
                        path = homeSearchIconPath(scale, offset),
                        color = resolvedTint,
                        style = Fill
                    )
                }
                AndroidBrowserSettingsHomeIcon.History -> {
                    drawPath(
                        path = homeHistoryIconPath(scale, offset),
                        color = resolvedTint,
                        style = Fill
                    )
                }
            }
        }
    }
}
