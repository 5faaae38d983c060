/*
 * Resets the home screen to a clean starting state, but only when the deep-link revision is
 * positive and the controller allows navigation. It returns the controller to home, clears focus
 * and cancels any drawer refresh job. It then drops gesture tracking, dismisses sheets and
 * previews, and clears multi-chat drafts, history editing and search state. Finally it replaces
 * the UI state with a fresh initial one and animates the drawer closed.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import com.bravador.ai.chat.ChatImagePreviewState
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.VideoSearchBrowserRoute
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.Job

internal suspend fun homeDeepLinkReset(
    homeDeepLinkRevision: Int,
    home: HomeV2Controller,
    focusManager: FocusManager,
    drawerRefreshJob: MutableState<Job?>,
    childHorizontalGestureRegions: SnapshotStateMap<String, Rect>,
    sheetDismissActions: SheetChatActions,
    drawerActions: HomeV2DrawerActions,
    drawerWidthPx: Float,
    childHorizontalScrollLocked: MutableState<Boolean>,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    pendingVideoSearchRoute: MutableState<VideoSearchBrowserRoute?>,
    webPreviewUrl: MutableState<String?>,
    multiChatModelSheetMode: MutableState<MultiChatModelSheetMode?>,
    multiChatDraftSelection: MutableState<List<String>>,
    multiChatDraftSelectionEdited: MutableState<Boolean>,
    multiChatInfoPresented: MutableState<Boolean>,
    showWishFeedback: MutableState<Boolean>,
    imagePreviewState: MutableState<ChatImagePreviewState?>,
    editingHistorySession: MutableState<ChatSession?>,
    editingHistoryTitle: MutableState<String>,
    searchQuery: MutableState<String>,
    searchLoading: MutableState<Boolean>,
    uiState: MutableState<HomeUiState>,
) {
    // A revision of zero or below counts as no deep link, so nothing is reset.
    if (homeDeepLinkRevision > 0) {
        // When navigation is blocked the whole reset is skipped and every piece of state is left
        // as it was.
        if (home.canNavigate()) {
            // Reset to clean home: clear focus and dismiss overlays.
            home.returnToHome()
            focusManager.clearFocus(force = true)
            // Only the job is cancelled; the state still holds the cancelled Job reference
            // afterwards.
            drawerRefreshJob.value?.cancel()

            // Clear child gesture tracking and reset swipe-locking state.
            childHorizontalScrollLocked.value = false
            childHorizontalGestureRegions.clear()

            // Dismiss all overlay sheets and previews.
            webBrowserSearchSheetPresented.value = false
            pendingVideoSearchRoute.value = null
            webPreviewUrl.value = null
            sheetDismissActions.submitQuery("home_navigation")
            multiChatModelSheetMode.value = null
            // The draft selection and its edited flag are cleared together, so an empty draft is
            // never marked as edited.
            multiChatDraftSelection.value = emptyList()
            multiChatDraftSelectionEdited.value = false
            multiChatInfoPresented.value = false
            showWishFeedback.value = false
            imagePreviewState.value = null
            editingHistorySession.value = null
            editingHistoryTitle.value = ""
            searchQuery.value = ""
            searchLoading.value = false

            // Reset the home UI state to its initial form.
            uiState.value = HomeUiState.createInitial()

            // Runs last, after all state is reset; the target is the negated drawer width, e.g.
            // -300f for a 300px drawer.
            drawerActions.animateDrawerTo(0, -drawerWidthPx, null)
        }
    }
}
