package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import com.bravador.ai.chat.ChatHostId
import com.bravador.ai.chat.VideoSearchBrowserRoute
import com.bravador.ai.chat.VideoSearchIntent
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.HomeV2SheetDismissActions
import com.bravador.ai.homev2.controller.HomeV2Controller

/**
 * Adapts openVideoSearch to a (ChatHostId, VideoSearchIntent) -> Boolean callback. All screen
 * state is fixed at construction, and only the destination and the intent vary per call.
 */
private class OpenVideoSearch(
    private val focusManager: FocusManager,
    private val childHorizontalGestureRegions: SnapshotStateMap<String, Rect>,
    private val sheetDismissActions: HomeV2SheetDismissActions,
    private val home: HomeV2Controller,
    private val browserPort: HomeV2LiveBrowserPort,
    private val childHorizontalScrollLocked: MutableState<Boolean>,
    private val webBrowserSearchSheetPresented: MutableState<Boolean>,
    private val webPreviewUrl: MutableState<String>,
    private val webBrowserState: HomeV2LiveBrowserPort,
    private val pendingVideoSearchRoute: MutableState<VideoSearchBrowserRoute?>,
    private val uiState: MutableState<HomeUiState>
) : (ChatHostId, VideoSearchIntent) -> Boolean {
    override fun invoke(destinationHost: ChatHostId, searchIntent: VideoSearchIntent): Boolean {
        // The Boolean from openVideoSearch is returned unchanged to the caller.
        return openVideoSearch(
            focusManager = focusManager,
            childHorizontalGestureRegions = childHorizontalGestureRegions,
            sheetDismissActions = sheetDismissActions,
            home = home,
            browserPort = browserPort,
            childHorizontalScrollLocked = childHorizontalScrollLocked,
            webBrowserSearchSheetPresented = webBrowserSearchSheetPresented,
            webPreviewUrl = webPreviewUrl,
            webBrowserState = webBrowserState,
            pendingVideoSearchRoute = pendingVideoSearchRoute,
            uiState = uiState,
            destinationHost = destinationHost.value,
            intent = searchIntent
        )
    }
}
