package com.bravador.ai.home.webbrowser

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor
import app.ui.dialog.ConfirmationDialog
import app.ui.dialog.TextInputDialog

@Composable
fun HomeWebBrowserBookmarkFolderDialog(
    isNew: Boolean,
    name: String,
    onNameChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    val canConfirm = name.trim().isNotEmpty()
    TextInputDialog(
        title = if (isNew) "" else "",
        value = name,
        actionText = "",
        onValueChange = onNameChange,
        onDismiss =  onDismiss,
        onAction = onConfirm,
        placeholder = "",
        isConfirmEnabled = canConfirm,
        disabledBackground = !canConfirm,
        message = null,
    )
}
// Sync

@Composable
fun HomeWebBrowserSettingsSyncPage(
    settings: WebBrowserSyncSettings,
    onSettingChange: (Boolean) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth().heightIn(max = 620.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            HomeWebBrowserSettingsToggleRow(
                AndroidBrowserSettingsHomeIcon.RecentTabs,
                settings.otherBraveValue,
                onSettingChange,
            )
        }
    }
}

@Composable
fun HomeWebBrowserClearOptionIconView(
    icon: HomeWebBrowserClearOptionIcon,
    modifier: Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        homeIconView(
            icon = when (icon) {
                HomeWebBrowserClearOptionIcon.History -> AndroidBrowserSettingsHomeIcon.History
                HomeWebBrowserClearOptionIcon.Cookie -> AndroidBrowserSettingsHomeIcon.Cookie
                HomeWebBrowserClearOptionIcon.Cache -> AndroidBrowserSettingsHomeIcon.Cache
                HomeWebBrowserClearOptionIcon.Tabs -> AndroidBrowserSettingsHomeIcon.RecentTabs
            },
            modifier = Modifier.size(19.dp),
        )
    }
}

@Composable
fun HomeWebBrowserSettingsSyncSwitch(
    checked: Boolean,
) {
    val trackColor =
        if (checked) themedColor("", "")
        else themedColor("", "").copy(alpha = 0.13f)
    val knobColor = themedColor("", "")
    // The knob slides from the start to the end of the track when checked.
    val knobOffset by animateDpAsState(
        targetValue = if (checked) 20.dp else 0.dp,
        label = "web-settings-switch-knob",
    )
    Box(
        modifier = Modifier
            .width(52.dp)
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(trackColor)
            .padding(3.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .offset(x = knobOffset)
                .size(26.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(knobColor),
        )
    }
}

// History

@Composable
fun HomeWebBrowserHistoryDeleteConfirmDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    ConfirmationDialog(
        title = "",
        confirmText = "",
        dismissText = "",
        onDismiss = onDismiss,
        onConfirm = onConfirm,
        isDestructive = true,
    )
}

@Composable
fun HomeWebBrowserSettingsToggleRow(
    icon: AndroidBrowserSettingsHomeIcon,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .toggleable(
                value = checked,
                role = Role.Switch,
                onValueChange = onCheckedChange,
            )
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.width(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            homeIconView(
                icon = icon,
                modifier = Modifier.size(19.dp),
                tint = themedColor("", ""),
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "\u9ed8\u8ba4\u80f6\u56ca\u5730\u5740\u680f",
            modifier = Modifier.weight(1f),
            color = themedColor("", ""),
            fontSize = 17.sp,
            fontWeight = FontWeight(350),
        )
        HomeWebBrowserSettingsSyncSwitch(checked)
    }
}
