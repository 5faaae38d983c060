/*
 * Drives the home drawer: its slide animation, the open flag in the sidebar state, the history
 * refresh after opening, and the drawer list's history events. The running animation and refresh
 * jobs are held by delegation in drawerUiState fields, so each new animation or refresh cancels
 * the previous one. Every slide goes through animateDrawerTo, which either jumps the offset at
 * once or launches a timed animation that writes effects.drawerOffset frame by frame.
 * runIfDrawerIdle lets callers run an action only while the drawer is neither dragged, animating
 * nor just toggled.
 */
package com.bravador.ai.homev2.container.actions

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.HomeV2DrawerEvent
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.container.effects.HomeV2EffectsState
import com.bravador.ai.homev2.container.presentation.LoadMoreHistoryForDrawer
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.state2.HomeScreenState
import app.state2.StateFlagsHolder

internal class HomeV2DrawerActions(
    val drawerOffsetState: HomeScreenState,
    val drawerUiState: StateFlagsHolder,
    val effects: HomeV2EffectsState,
    val controller: HomeV2Controller,
    val chatInputController: HomeV2InputState,
    val focusManager: FocusManager,
    val coroutineScope: CoroutineScope,
    val drawerWidthPx: Float,
    val chatState: ChatHostRegistry,
    val userId: String,
    val accessToken: String,
    val onRequestLogin: () -> Unit,
    val accountActions: HomeV2AccountActions
) {
    /**
     * Delegated to drawerUiState.errorMessage, so the running animation job lives in that shared
     * state holder.
     */
    internal var animationJob by drawerUiState.errorMessage
    /**
     * Delegated to drawerUiState.selectedItem, holding the pending history refresh job.
     */
    internal var historyRefreshJob by drawerUiState.selectedItem
    var sidebarState: HomeUiState
        get() = drawerOffsetState.tabState.value
        set(value) {
            drawerOffsetState.tabState.value = value
        }
    /**
     * The previous job is cancelled first, so only one animation writes the offset at a time. A
     * length of 0 or less sets the offset at once, clears the job and calls onComplete before
     * returning; for example setDrawerOpen(false, cb) jumps to -drawerWidthPx and runs cb
     * immediately.
     */
    fun animateDrawerTo(targetOffsetPx: Int, targetOffset: Float, onComplete: (() -> Unit)?) {
        val currentAnimationJob = animationJob
        currentAnimationJob?.cancel()
        if (targetOffsetPx <= 0) {
            effects.drawerOffset.value = targetOffset
            animationJob = null
            onComplete?.invoke()
            return
        }
        animationJob = coroutineScope.launch {
            syncOffset(targetOffset, targetOffsetPx, onComplete)
        }
    }
    // targetOffsetPx above is the animation's length in ms (AnimateDrawerToSuspend's tween).
    internal suspend fun syncOffset(targetOffset: Float, durationMillis: Int, onComplete: (() -> Unit)?) =
        AnimateDrawerToSuspend(this, targetOffset, durationMillis, onComplete).invoke()
    // CallbackAdapter's kind 0: one animation frame writes the live offset.
    fun syncOffset(animatable: Animatable<Float, AnimationVector1D>) {
        effects.drawerOffset.value = animatable.value
    }
    internal suspend fun refreshHistoryForOpenDrawer(delayMs: Int) = ScheduleRefreshHistoryLambda(delayMs, this).invoke()
    fun openDrawer() {
        setDrawerOpen(true, null)
    }
    /**
     * open only picks the timing: true gives the 180 ms slide, false an instant jump. Either way
     * the pending history refresh is cancelled, the open flag is cleared and the drawer ends at
     * -drawerWidthPx, with onClosed run when it gets there.
     */
    fun setDrawerOpen(open: Boolean, onClosed: (() -> Unit)?) {
        historyRefreshJob?.cancel()
        sidebarState = sidebarState.closeDrawer()
        animateDrawerTo(
            targetOffsetPx = if (open) 180 else 0,
            targetOffset = -drawerWidthPx,
            onComplete = onClosed
        )
    }
    // The drawer's own close (its rows and back): the 180 ms slide out.
    fun closeDrawer() {
        setDrawerOpen(true, null)
    }
    // The 180 ms slide out to -[widthPx], the open state cleared (a chat opened from the drawer).
    fun closeAnimated(widthPx: Float) {
        historyRefreshJob?.cancel()
        sidebarState = sidebarState.closeDrawer()
        animateDrawerTo(180, -widthPx, null)
    }
    /**
     * Does nothing while the controller blocks navigation. Otherwise it stops the input's sending
     * state, clears focus, sets isRefreshing, marks the drawer open, slides to offset 0 over 220
     * ms and schedules the history refresh with the same 220.
     */
    fun toggleDrawerIfAllowed() {
        if (!controller.canNavigate()) {
            return
        }
        chatInputController.setSending(false)
        PageTracker.trackClick(entryId = "navigation.drawer")
        focusManager.clearFocus(true)
        drawerUiState.isRefreshing.value = true
        sidebarState = sidebarState.copy(isDrawerOpen = true)
        animateDrawerTo(
            targetOffsetPx = 220,
            targetOffset = 0f,
            onComplete = null
        )
        scheduleHistoryRefresh(delayMs = 220)
    }
    /**
     * Runs action only with no drag, no active animation job and at least 260 ms since the
     * timestamp in pendingAction. For example, a toggle at 1000 and a call at 1200 gives 200 <
     * 260, so the action is skipped; at 1260 it runs. A null timestamp means no cooldown.
     */
    fun runIfDrawerIdle(action: () -> Unit) {
        // isEnabled is the drag flag (a finger is moving the drawer).
        val dragging = drawerUiState.isEnabled.value
        val isAnimating = animationJob?.isActive == true
        val lastToggle = drawerUiState.pendingAction.value
        // uptimeMillis is monotonic, so a change to the wall clock cannot stretch or skip the
        // cooldown.
        val now = SystemClock.uptimeMillis()
        val isToggleCoolingDown = lastToggle != null && now - lastToggle < 260L
        if (!dragging && !isAnimating && !isToggleCoolingDown) {
            action.invoke()
        }
    }
    /**
     * The drawer list's requests (HomeV2Drawer) on the home host's history: a search as typed (a cleared one lists
     * page 1 again), the next page once the list's end shows (of the search while one runs), a rename.
     */
    fun live(event: HomeV2DrawerEvent) {
        val homeHost = chatState.homeHost.controller
        when (event) {
            is HomeV2DrawerEvent.Search -> when {
                event.query.isNotBlank() -> chatState.searchHistory(accessToken, event.query, onRequestLogin, null)
                // A blank query with no search in progress does nothing.
                homeHost.uiState.value.history.query != null -> {
                    chatState.resetHomeHistory()
                    homeHost.loadHistory(accessToken, 1, null, onRequestLogin)
                }
            }
            HomeV2DrawerEvent.LoadMore ->
                if (homeHost.uiState.value.history.query.isNullOrBlank()) LoadMoreHistoryForDrawer(this)()
                else chatState.loadMoreHistorySearch(accessToken, onRequestLogin)
            is HomeV2DrawerEvent.Rename -> chatState.renameSession(accessToken, event.session, event.title, onRequestLogin)
        }
    }
    /**
     * Cancels any earlier refresh so only the latest scheduled one runs; setDrawerOpen and
     * closeAnimated also cancel it.
     */
    fun scheduleHistoryRefresh(delayMs: Int) {
        historyRefreshJob?.cancel()
        historyRefreshJob = coroutineScope.launch {
            refreshHistoryForOpenDrawer(delayMs)
        }
    }
}
