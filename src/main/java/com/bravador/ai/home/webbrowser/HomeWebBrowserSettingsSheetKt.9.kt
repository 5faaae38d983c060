package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

// Clear-data page, clear-time page and their option rows of the settings sheet.

@Composable
fun HomeWebBrowserSettingsClearDataPage(
    range: HomeWebBrowserClearDataRange,
    onBack: () -> Unit,
    showHistory: Boolean,
    historyContent: (Boolean) -> Unit,
    showCache: Boolean,
    cacheContent: (Boolean) -> Unit,
    showTabs: Boolean,
    tabsContent: (Boolean) -> Unit,
    showFooter: Boolean,
    footer: (Boolean) -> Unit,
    onDone: () -> Unit,
) {
    // Height is capped at 560dp, and anything taller scrolls inside the list.
    LazyColumn(
        modifier = Modifier.heightIn(max = 560.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            HomeWebBrowserSettingsPageShell(
                title = "清除上网数据",
                onBack = onBack,
                content = {
                    clearDataRangeCard(range)
                },
                rightContent = {
                    Text(
                        text = "完成",
                        color = themedColor("#111217", "#F7F8F8"),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.clickable(onClick = onDone),
                    )
                },
            )
        }
        item {
            SettingsCard(modifier = Modifier.padding(horizontal = 10.dp)) {
                HomeWebBrowserSettingsClearOptionRow(
                    label = "浏览记录",
                    icon = HomeWebBrowserClearOptionIcon.History,
                    selected = showHistory,
                    onClick = historyContent,
                )
                settingsDivider()
                HomeWebBrowserSettingsClearOptionRow(
                    label = "缓存图片和文件",
                    icon = HomeWebBrowserClearOptionIcon.Cache,
                    selected = showCache,
                    onClick = cacheContent,
                )
                settingsDivider()
                HomeWebBrowserSettingsClearOptionRow(
                    label = "关闭所有标签页",
                    icon = HomeWebBrowserClearOptionIcon.Tabs,
                    selected = showTabs,
                    onClick = tabsContent,
                )
                settingsDivider()
                // This row is driven by showFooter and footer, the same way the other rows use
                // their own flag and callback.
                HomeWebBrowserSettingsClearOptionRow(
                    label = "Cookie 及网站数据",
                    icon = HomeWebBrowserClearOptionIcon.Cookies,
                    selected = showFooter,
                    onClick = footer,
                )
            }
        }
    }
}

@Composable
fun HomeWebBrowserSettingsClearOptionRow(
    label: String,
    icon: HomeWebBrowserClearOptionIcon,
    selected: Boolean,
    onClick: (Boolean) -> Unit,
) {
    // Toggleable row without a press indication
    val interactionSource = remember { MutableInteractionSource() }
    // The whole row is the toggle target. onClick receives the new value (the opposite of
    // selected), and the row keeps no state of its own.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 60.dp)
            .toggleable(
                value = selected,
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                role = Role.Switch,
                onValueChange = onClick,
            )
            .padding(start = 11.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        clearOptionIconView(icon = icon, modifier = Modifier.size(32.dp))
        // The label takes whatever width is left and is cut to one line with an ellipsis, so the
        // icon and switch keep their size.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = themedColor("#111217", "#F7F8F8"),
            fontSize = 17.sp,
            lineHeight = 22.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The switch only mirrors selected. It changes when the caller passes a new value back in.
        settingsSyncSwitch(checked = selected)
    }
}

@Composable
fun HomeWebBrowserSettingsClearTimeOptionRow(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Tapping anywhere on the row selects it. It reports no value, because the caller receives the
    // chosen range through onSelect.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 52.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = themedColor("#111217", "#F7F8F8"),
            fontSize = 15.sp,
        )
        // An unselected row still renders an empty 24dp text. This keeps every label the same
        // width, so labels line up whether or not a row has the check.
        Text(
            text = if (selected) "✓" else "",
            modifier = Modifier.width(24.dp),
            color = themedColor("#111217", "#F7F8F8"),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun HomeWebBrowserSettingsClearTimePage(
    range: HomeWebBrowserClearDataRange,
    onSelect: (HomeWebBrowserClearDataRange) -> Unit,
) {
    // This uses the same 560dp cap as the clear-data page, with tighter 8dp spacing.
    LazyColumn(
        modifier = Modifier.heightIn(max = 560.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            SettingsCard(modifier = Modifier.padding(horizontal = 10.dp)) {
                // Rows follow the enum's declaration order. A row shows the check only when its
                // entry equals range, so at most one row is checked.
                for (index in HomeWebBrowserClearDataRange.entries.indices) {
                    val option = HomeWebBrowserClearDataRange.entries[index]
                    HomeWebBrowserSettingsClearTimeOptionRow(
                        label = option.label,
                        selected = option == range,
                        onClick = { onSelect(option) },
                    )
                    // Dividers go only between rows, never after the last one. With four entries,
                    // that gives three dividers.
                    if (index != HomeWebBrowserClearDataRange.entries.lastIndex) {
                        settingsDivider()
                    }
                }
            }
        }
    }
}

@Composable
fun HomeWebBrowserSettingsClearTimeRow(
    label: String,
    onClick: () -> Unit,
) {
    HomeWebBrowserSettingsRow(
        onClick = onClick,
        content = {
            Text(text = label)
        },
        enabled = true,
    )
}
