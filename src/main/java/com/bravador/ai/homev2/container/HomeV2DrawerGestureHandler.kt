/*
 * Connects the drawer gesture detector to home state: it builds a config from fixed pixel
 * thresholds and the current tab, then supplies callbacks that read live state and write the
 * drawer offset, gesture flags and UI state. A drag starts with resetDragState and moves through
 * setDragValue. It ends in releaseDrag, which commits open or closed, or in settleDrag, which
 * returns to the current state. An offset of 0 is the open position and -drawerWidthPx the hidden
 * one.
 */
package com.bravador.ai.homev2.container

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import app.home.state.ChatAction
import kotlinx.coroutines.Job

/**
 * Pointer-input handler that drives dragging, releasing and settling of the home drawer.
 */
internal class HomeV2DrawerGestureHandler(
    private val drawerWidthPx: Float,
    private val drawerEdgeWidthPx: Float,
    private val drawerStartThresholdPx: Float,
    private val drawerOpenThresholdPx: Float,
    private val drawerVelocityThresholdPx: Float,
    private val allowsWebBrowserDrawerGesture: Boolean,
    private val uiState: MutableState<HomeUiState>,
    private val home: HomeV2Controller,
    private val childHorizontalGestureRegions: SnapshotStateMap<String, Rect>,
    private val childHorizontalScrollLockedState: State<Boolean>,
    private val drawerOffset: MutableState<Float>,
    private val inputState: HomeV2InputState,
    private val hasRenderedDrawer: MutableState<Boolean>,
    private val drawerGestureActive: MutableState<Boolean>,
    private val drawerAnimationJob: MutableState<Job?>,
    private val drawerActions: HomeV2DrawerActions,
    private val drawerRefreshJob: MutableState<Job?>,
    private val drawerLastDragEndedUptimeMillis: MutableState<Long?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The selected tab and isWebBrowser are read once when the handler starts, so the config
        // reflects them as of that moment; the lambdas below instead read state on every call.
        val selectedTab = uiState.value.selectedTab
        // A point blocks the drawer only while chat content is shown, nothing is submitting, and
        // it lies inside a registered child scroll region. setDragValue cancels any running
        // animation first so it cannot overwrite the finger-driven offset.
        detectHomeV2DrawerGestures(
            config = HomeV2DrawerGestureConfig(
                drawerWidth = drawerWidthPx,
                edgeWidth = drawerEdgeWidthPx,
                startThreshold = drawerStartThresholdPx,
                openThreshold = drawerOpenThresholdPx,
                velocityThreshold = drawerVelocityThresholdPx,
                selectedTab = selectedTab,
                usesSelectedTabContentEligibility = !uiState.value.isWebBrowser,
                allowsContentDragToOpenDrawer = allowsWebBrowserDrawerGesture,
            ),
            canUseDrawer = { home.canNavigate() },
            isPointInsideHorizontalScrollRegion = { offset ->
                home.content.value is ChatAction &&
                    !home.submitting.value &&
                    childHorizontalGestureRegions.values.any { bounds ->
                        // Points on the region's edges count as inside.
                        offset.x >= bounds.left && offset.x <= bounds.right &&
                            offset.y >= bounds.top && offset.y <= bounds.bottom
                    }
            },
            horizontalScrollLocked = { childHorizontalScrollLockedState.value },
            currentDrawerOffset = { drawerOffset.value },
            setDragValue = { value ->
                drawerAnimationJob.value?.cancel()
                drawerOffset.value = value
            },
            resetDragState = {
                hasRenderedDrawer.value = true
                drawerGestureActive.value = true
                inputState.setSending(false)
            },
            releaseDrag = { shouldOpen ->
                drawerLastDragEndedUptimeMillis.value = SystemClock.uptimeMillis()
                drawerGestureActive.value = false
                if (shouldOpen) {
                    // Opening sets isDrawerOpen before animating to offset 0, then schedules a
                    // history refresh with the same 160.
                    uiState.value = uiState.value.copy(isDrawerOpen = true)
                    drawerActions.animateDrawerTo(160, 0f, null)
                    drawerActions.scheduleHistoryRefresh(160)
                } else {
                    // Any pending history refresh is cancelled before closing, and the drawer then
                    // animates to -drawerWidthPx.
                    drawerRefreshJob.value?.cancel()
                    uiState.value = uiState.value.closeDrawer()
                    // settleDrag below uses the same two targets, chosen by whether the drawer is
                    // already open.
                    drawerActions.animateDrawerTo(
                        160,
                        -drawerWidthPx,
                        null,
                    )
                }
            },
            settleDrag = {
                drawerLastDragEndedUptimeMillis.value = SystemClock.uptimeMillis()
                drawerGestureActive.value = false
                drawerActions.animateDrawerTo(
                    160,
                    if (uiState.value.isDrawerOpen) 0f else -drawerWidthPx,
                    null,
                )
            },
        )
    }
}
