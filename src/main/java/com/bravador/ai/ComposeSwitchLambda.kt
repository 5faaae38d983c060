/*
 * Builds lambdas for the home browser and chat skills screens; each one keeps the state holders
 * and callbacks it is given and reads or writes them only when it runs. tabProgressListener passes
 * a tab id and its progress, plus the shared maps and services, to handleTabProgress.
 * rendererTerminatedCallback disposes of the download bridge and clears the web view state before
 * reporting the termination. The two composable builders read MutableState values inside their
 * bodies, so the top bar and the confirm button recompose when the menu, the edit mode or the
 * title changes.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.rendering.ui.ChatRenderLambda
import com.bravador.ai.chat.skills.ChatSkillDetail
import com.bravador.ai.chat.skills.ChatSkillDetailMenuItems
import com.bravador.ai.chat.skills.ChatSkillsPalette
import com.bravador.ai.chat.skills.ChatSkillsPrimaryTab
import com.bravador.ai.home.HomeFragmentServices
import com.bravador.ai.home.webbrowser.DownloadMoreSheetActionLabel
import com.bravador.ai.home.webbrowser.HomeBrowserJsDownloadCallbackBridge
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.reportRendererTermination
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import app.ui.dialog.AppDropdownMenu
import app.ui.dialog.noRippleClickable

/** Forwards a tab's load progress, keyed by tab id, to the shared progress handler. */
internal fun tabProgressListener(
    persistedReadiness: SnapshotStateMap<String, *>,
    pageReadyByTabId: SnapshotStateMap<String, Boolean>,
    fragmentServices: HomeFragmentServices,
    liveBrowserPort: HomeV2LiveBrowserPort,
    loadStartTimes: SnapshotStateMap<String, Long>,
    onTabUpdate: (String) -> Unit,
    selectedState: MutableState<*>,
): (String, Float) -> Unit = { tabId, progress ->
    handleTabProgress(
        persistedReadiness,
        fragmentServices,
        pageReadyByTabId,
        liveBrowserPort,
        loadStartTimes,
        onTabUpdate,
        selectedState,
        tabId,
        progress
    )
}

/** Top bar of the chat skill detail screen. */
internal fun chatSkillDetailTopBar(
    palette: ChatSkillsPalette,
    onBack: () -> Unit,
    tab: ChatSkillsPrimaryTab,
    detail: ChatSkillDetail,
    menuExpanded: MutableState<Boolean>,
    onEnable: () -> Unit,
    onDisable: () -> Unit,
): @Composable () -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().height(52.dp).background(palette.background).padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The title is centered by the Box's contentAlignment, while the back button and the menu
        // below override it with their own align modifiers.
        Text("妙招详情", color = palette.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        // The back button is pinned to the start edge, so it does not move the centered title.
        ChatSkillsBackButton(onBack, Modifier.align(Alignment.CenterStart), "返回")
        // The overflow menu is only offered for the user's own skills that allow at least one action.
        if (tab == ChatSkillsPrimaryTab.Mine &&
            (detail.actions.supports("enable") || detail.actions.supports("disable") || detail.actions.supports("upgrade"))
        ) {
            // The trigger and its dropdown share one Box aligned to the end, so both sit at the
            // right edge of the bar.
            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                // The 48dp area toggles menuExpanded, so a second tap closes a menu that is
                // already open.
                Box(
                    modifier = Modifier.size(48.dp).noRippleClickable(
                        role = Role.Button,
                        onClick = { menuExpanded.value = !menuExpanded.value },
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is only visual; its contentDescription gives the tap area an
                    // accessibility label.
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "更多操作",
                        tint = palette.textPrimary,
                    )
                }
                // Visibility follows menuExpanded.value, and the dismiss request only sets it to
                // false, so reopening needs another tap on the trigger.
                AppDropdownMenu(menuExpanded.value, { menuExpanded.value = false }, Modifier.width(128.dp)) {
                    // The items receive the enable and disable callbacks and the same menuExpanded
                    // holder; upgrade is counted when deciding to show the menu, but no callback
                    // for it is passed here.
                    ChatSkillDetailMenuItems(detail, onEnable, onDisable, menuExpanded)
                }
            }
        }
    }
}

/** Resets the portal web view state after its renderer process has gone away. */
internal fun rendererTerminatedCallback(
    downloadBridge: MutableState<HomeBrowserJsDownloadCallbackBridge?>,
    webViewHolder: MutableState<Any?>,
    rendererGone: MutableState<Boolean>,
    pageLoading: MutableState<Boolean>,
    pendingNavigation: MutableState<Any?>,
    failureState: MutableState<*>,
    urlState: State<*>,
): (WebView, Boolean) -> Unit = { _, _ ->
    downloadBridge.value?.dispose()
    downloadBridge.value = null
    webViewHolder.value = null
    rendererGone.value = true
    pageLoading.value = false
    pendingNavigation.value = null
    reportRendererTermination(urlState, failureState, webViewHolder, "renderer_terminated")
}

/** Confirm button of the download "more" sheet. */
internal fun downloadMoreSheetConfirmButton(
    editingMode: MutableState<String>,
    onSaveTitle: (String) -> Unit,
    editingTitle: MutableState<String>,
    onDismiss: () -> Unit,
    onExit: () -> Unit,
    onDelete: () -> Unit,
    sheetTitle: String,
): @Composable () -> Unit = {
    // While renaming, the button is only enabled for a valid name.
    val enabled = editingMode.value != "rename" || HomeBrowserUrlUtils.isValidFileName(editingTitle.value)
    val onClick = remember(editingMode, onSaveTitle, editingTitle, onDismiss, onExit, onDelete) {
        // The remember keys are the state holders themselves, not their values, so typing a new
        // title keeps the same click lambda; it must read editingMode and editingTitle when it is
        // clicked.
        ChatRenderLambda(onSaveTitle, onDismiss, onExit, onDelete, editingMode, editingTitle, 1)
    }
    TextButton(
        onClick = onClick,
        enabled = enabled,
    ) {
        // The enabled flag above depends only on the mode and the title. In "rename" mode, an
        // invalid file name disables the button. In any other mode, the button stays enabled
        // whatever the title holds.
        DownloadMoreSheetActionLabel(sheetTitle, editingMode)
    }
}
