package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.R
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.themedColor

/**
 * Wraps every child in one rounded card. Dividers go between items only, and an empty list yields
 * an empty card.
 */
@Composable
fun <T> HomeWebBrowserSettingsListCard(
    children: List<T>,
    itemContent: @Composable (T) -> Unit
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(themedColor("#FFFFFF", "#303030")),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        children.forEachIndexed { index, item ->
            itemContent(item)
            if (index < children.lastIndex) {
                GroupedDivider()
            }
        }
    }
}

/**
 * Draws one row of a grouped list as its own clipped block, so that stacked rows look like a
 * single card. index is expected to be in 0 until count, and count is the total number of rows.
 */
@Composable
fun HomeWebBrowserSettingsListCardRow(
    index: Int,
    count: Int,
    content: @Composable () -> Unit
) {
    // Only the outer corners of the first and last rows are rounded.
    val shape =
        when {
            // count <= 1 is checked first so a lone row gets all four corners rounded, even though
            // index == 0 and index == count - 1 both hold for it.
            count <= 1 -> RoundedCornerShape(24.dp)
            index == 0 -> RoundedCornerShape(
                topStart = 24.dp,
                topEnd = 24.dp,
                bottomStart = 0.dp,
                bottomEnd = 0.dp
            )

            index == count - 1 -> RoundedCornerShape(
                topStart = 0.dp,
                topEnd = 0.dp,
                bottomStart = 24.dp,
                bottomEnd = 24.dp
            )

            else -> RoundedCornerShape(0.dp)
        }
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(themedColor("#FFFFFF", "#303030")),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            content()
            if (index < count - 1) {
                // The divider sits inside the row's clip, so the last row ends without one.
                GroupedDivider()
            }
        }
    )
}

@Composable
fun HomeWebBrowserSettingsMoreIcon(color: Color, modifier: Modifier) {
    Canvas(modifier = modifier) {
        // Maps a 24 by 24 design grid onto the smaller side of the canvas. For example, a 48 by 36
        // canvas gives scale 1.5, so the lines are 3 px wide and the dots have a 2.25 px radius.
        val scale = size.minDimension / 24f
        fun p(x: Float, y: Float) = Offset(x * scale, y * scale)

        drawLine(color, p(6f, 12.5f), p(13f, 19.5f), 2f * scale, StrokeCap.Round)
        drawLine(color, p(18f, 12.5f), p(12.5f, 7f), 2f * scale, StrokeCap.Round)
        drawLine(color, p(12.5f, 18f), p(12.5f, 5.5f), 2f * scale, StrokeCap.Round)
        // Each dot sits on the grid point where a line starts or ends.
        drawCircle(color, radius = 1.5f * scale, center = p(6f, 12.5f))
        drawCircle(color, radius = 1.5f * scale, center = p(18f, 6.5f))
        drawCircle(color, radius = 1.5f * scale, center = p(18f, 18.5f))
    }
}

@Composable
fun HomeWebBrowserSettingsRecentTabsPage(
    recentTabs: List<HomeWebBrowserRecentTabSection>,
    searchQuery: String,
    onRestoreHistory: (HomeWebBrowserHistoryItem) -> Unit,
    onDeleteRecentTab: (HomeWebBrowserHistoryItem) -> Unit,
    modifier: Modifier
) {
    // Drops any section with no matching item, so no empty card is shown. copy keeps the section's
    // id, which keeps the list keys stable while filtering.
    val filteredSections =
        recentTabs.mapNotNull { section ->
            val items =
                section.history.filter { item ->
                    matchesQuery(item.title, item.url, searchQuery)
                }
            if (items.isEmpty()) null else section.copy(history = items)
        }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Section ids must be unique within the list, because LazyColumn rejects duplicate keys.
        items(filteredSections, key = { it.id }) { section ->
            HomeWebBrowserSettingsCard {
                section.history.forEachIndexed { index, item ->
                    HomeWebBrowserSettingsHistoryRow(
                        item = item,
                        onClick = { onRestoreHistory(item) },
                        onDelete = { onDeleteRecentTab(item) }
                    )
                    if (index < section.history.lastIndex) {
                        GroupedDivider()
                    }
                }
            }
        }
    }
}

@Composable
fun HomeWebBrowserSettingsRow(
    onClick: () -> Unit,
    selected: Boolean,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(
                    if (selected) {
                        // A selected row takes the card background, and unselected rows use the
                        // grey fill.
                        themedColor("#FFFFFF", "#303030")
                    } else {
                        themedColor("#F5F6F8", "#424242")
                    }
                )
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        content()
    }
}

@Composable
fun HomeWebBrowserSettingsSearchClearIcon(
    color: Color,
    modifier: Modifier
) {
    Canvas(modifier = modifier) {
        drawCircle(color)
        // The cross spans 42% of the smaller side and the stroke is 11%. On a 20 px icon that
        // gives an 8.4 px cross with 2.2 px strokes, drawn in white over the filled circle.
        val crossSize = size.minDimension * 0.42f
        val start = center.minus(Offset(crossSize / 2f, crossSize / 2f))
        val end = center.plus(Offset(crossSize / 2f, crossSize / 2f))
        // This diagonal runs from bottom-left to top-right and crosses the first one at the
        // center.
        val reverseStart = center.plus(Offset(-crossSize / 2f, crossSize / 2f))
        val reverseEnd = center.plus(Offset(crossSize / 2f, -crossSize / 2f))
        val strokeWidth = size.minDimension * 0.11f
        drawLine(
            color = Color.White,
            start = start,
            end = end,
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
        drawLine(
            color = Color.White,
            start = reverseStart,
            end = reverseEnd,
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
    }
}

@Composable
fun HomeWebBrowserSettingsSearchEnginePage(
    selectedEngine: HomeWebBrowserSearchEngine,
    onSelectEngine: (HomeWebBrowserSearchEngine) -> Unit
) {
    // Built once per composition, and entries keep declaration order, so the list order is stable.
    val engines = remember { HomeWebBrowserSearchEngine.entries.toList() }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Enum names are unique, so they are valid item keys.
        items(engines, key = { it.name }) { engine ->
            HomeWebBrowserSettingsRow(
                onClick = { onSelectEngine(engine) },
                selected = selectedEngine == engine
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = engine.titleRes,
                        color = themedColor("#1B1B1B", "#e2e4e8"),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = engine.landingHost,
                        color = themedColor("#8C8C93", "#e2e4e8"),
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    )
                }
                // Only the selected engine shows the check icon.
                if (selectedEngine == engine) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_web_browser_tab_current),
                        contentDescription = null,
                        tint = Color(0xFF0500FF),
                        modifier = Modifier.size(20.dp)
                    )
                }
            }
        }
    }
}
