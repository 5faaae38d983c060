/*
 * Recomputes inputState.isSending on each call from the drawer, dialog, browser, sheet and route
 * flags it is given.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.presentation.InboxState
import com.bravador.ai.homev2.input.HomeV2InputState
import app.home.state.PageQuestionRequest

internal fun updateInputReadiness(
    inputState: HomeV2InputState,
    inbox: InboxState,
    browserPort: HomeV2LiveBrowserPort,
    pageQuestionRequest: MutableState<PageQuestionRequest?>,
    drawerClosed: State<Boolean>,
    drawerGestureActive: MutableState<Boolean>,
    uiState: MutableState<HomeUiState>,
    homeManagement: State<Boolean>,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
) {
    // True only when all eleven checks pass: no pending page question, no inbox dialog, drawer
    // closed with no gesture and not open in uiState, home management off, browser hidden and not
    // loading, search sheet dismissed, and neither the settings nor the search route. Any single
    // blocker makes it false.
    inputState.isSending = pageQuestionRequest.value == null &&
        !inbox.dialogVisible &&
        drawerClosed.value &&
        !drawerGestureActive.value &&
        !uiState.value.isDrawerOpen &&
        !homeManagement.value &&
        !browserPort.isVisible &&
        !webBrowserSearchSheetPresented.value &&
        !browserPort.isLoading &&
        !uiState.value.isSettingsRoute &&
        !uiState.value.isSearchRoute
}
