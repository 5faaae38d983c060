package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.themedColor
import app.ui.dialog.ConfirmationDialog
import java.util.Locale

// Inside a bookmark subfolder, back steps up to the parent folder before leaving the page.
internal fun handleBackNavigation(
    index: TabItemIndex,
    page: AndroidBrowserSettingsPage,
    onBack: () -> Unit,
    pageState: MutableState<AndroidBrowserSettingsPage>,
    folderIdState: MutableState<String>,
    titleState: MutableState<String>,
    dialogState: MutableState<Boolean>,
    state4: MutableState<String>,
    state5: MutableState<String>,
    state6: MutableState<String>,
) {
    if (pageState.value == AndroidBrowserSettingsPage.Bookmarks && folderIdState.value != "root") {
        folderIdState.value = index.findById(folderIdState.value)?.parentId ?: ""
        titleState.value = ""
        dialogState.value = false
        return
    }
    if (page != AndroidBrowserSettingsPage.Home && pageState.value == page) {
        onBack()
    } else if (page != AndroidBrowserSettingsPage.Home) {
        navigateSettingsPage(pageState, titleState, state4, dialogState, state5, state6, folderIdState, page)
    } else {
        navigateSettingsPage(pageState, titleState, state4, dialogState, state5, state6, folderIdState, AndroidBrowserSettingsPage.Home)
    }
}

internal fun trackSettingsPageOpened(onOpen: (AndroidBrowserSettingsPage) -> Unit, page: AndroidBrowserSettingsPage) {
    PageTracker.trackClick("web.settings." + page.name.lowercase(Locale.ROOT))
    onOpen(page)
}

internal fun populateBookmarkEditor(
    dialogState: MutableState<Boolean>,
    folderIdState: MutableState<String>,
    bookmarkIdState: MutableState<String?>,
    currentFolderState: MutableState<String>,
    parentIdState: MutableState<String?>,
    titleState: MutableState<String>,
    action: String,
    bookmark: HomeWebBrowserBookmarkItem?,
) {
    dialogState.value = false
    folderIdState.value = action
    bookmarkIdState.value = bookmark?.id
    parentIdState.value = bookmark?.parentId ?: currentFolderState.value
    titleState.value = if (action == "edit") bookmark?.title.orEmpty() else ""
}

@Composable
internal fun renderSyncHero(modifier: Modifier) {
    val illustrationDrawer = remember {
        BrowserIllustrationDrawer(
            themedColor("", ""),
            themedColor("",""),
            themedColor("#ECEEF3",""),
            themedColor("", "")
        )
    }
    Canvas(modifier = modifier) {
        illustrationDrawer.invoke(this)
    }
}

internal fun drawStrokeSegment(scope: DrawScope, scale: Float, origin: Offset, x1: Float, y1: Float, x2: Float, y2: Float, color: Color, width: Float) {
    scope.drawLine(color, translateOffset(origin, scale, x1, y1), translateOffset(origin, scale, x2, y2), strokeWidth = width * scale, cap = StrokeCap.Round)
}

// Scales a design-space point and places it relative to origin.
internal fun translateOffset(origin: Offset, scale: Float, x: Float, y: Float): Offset = Offset(origin.x + x * scale, origin.y + y * scale)
internal fun drawRoundedRect(scope: DrawScope, scale: Float, origin: Offset, x: Float, y: Float, width: Float, height: Float, radius: Float, color: Color, strokeWidth: Float?) {
    if (strokeWidth == null) {
        scope.drawRoundRect(color, translateOffset(origin, scale, x, y), Size(width * scale, height * scale), CornerRadius(radius * scale))
    } else {
        scope.drawRoundRect(color, translateOffset(origin, scale, x, y), Size(width * scale, height * scale), CornerRadius(radius * scale), Stroke(strokeWidth * scale, cap = StrokeCap.Round, join = StrokeJoin.Round))
    }
}

@Composable
internal fun renderSyncOptionRow(text: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 58.dp).toggleable(value = checked, role = Role.Switch, onValueChange = onChange).padding(start = 16.dp, end = 14.dp), horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = text, modifier = Modifier.weight(1f), color = themedColor("", ""), fontSize = 16.sp, lineHeight = 22.sp)
        settingsSyncSwitch(checked = checked)
    }
}

@Composable
internal fun renderBookmarkDeleteConfirmDialog(bookmark: HomeWebBrowserBookmarkItem, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    ConfirmationDialog.confirmationDialog(text1 = if (bookmark.isFolder) "" else "\u5220\u9664\u6211\u7684\u6536\u85cf", text4 = bookmark.title.ifBlank { bookmark.url }, text3 = "", dismissText = "", onClickDismiss = onDismiss, onClickConfirmation = onConfirm, destructive = true)
}

@Composable
internal fun renderSyncOptionsCard(settings: WebBrowserSyncSettings, onChange: (WebBrowserSyncSettings) -> Unit, modifier: Modifier) {
    Column(modifier = modifier.width(326.dp)) {
        Text("", color = themedColor("", ""), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp, modifier = Modifier.padding(start = 6.dp, bottom = 10.dp))
        Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(themedColor("", "")).border(1.dp, themedColor("", "").copy(alpha = 0.58f), RoundedCornerShape(16.dp))) {
            renderSyncOptionRow(text = "", checked = settings.bookmarksEnabled) { onChange(settings.copy(bookmarksEnabled = it)) }
            settingsDivider()
            renderSyncOptionRow(text = "", checked = settings.historyEnabled) { onChange(settings.copy(historyEnabled = it)) }
            settingsDivider()
            renderSyncOptionRow(text = "\u6700\u8fd1\u6253\u5f00\u7684\u6807\u7b7e\u9875", checked = settings.tabsEnabled) { onChange(settings.copy(tabsEnabled = it)) }
        }
    }
}
