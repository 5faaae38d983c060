/*
 * Opens the multi-chat model sheet in create mode on request. It does so only when the controller
 * allows navigation, the drawer is closed, neither the settings nor the search route is shown, and
 * no sheet mode is set. All the captured holders are forwarded unchanged to
 * HomeV2RootViewKt.prepareMultiChatSheet, which does the actual work.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;

import com.bravador.ai.chat.ChatHostRegistry;
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode;
import com.bravador.ai.home.HomeUiState;
import com.bravador.ai.homev2.controller.HomeV2Controller;

import kotlin.Unit;

import navigation.ActionCallback;

public final class ModelSheetAutoOpener implements ActionCallback {
    public final HomeV2Controller controller;
    public final MutableState chatStateHolder;
    /**
     * Null here means no model sheet mode is active; any non-null mode blocks the auto-open.
     */
    public final MutableState sheetModeHolder;
    public final FocusManager focusManager;
    public final ChatHostRegistry chatSession;
    public final String sessionId;
    public final MutableState modelSheetHolder;
    public final State modelSheetState;
    public final MutableState inputHolder;
    public final MutableState pendingHolder;
    public final MutableState selectionHolder;
    public final MutableState visibilityHolder;
    public final State scrollState;
    public final String entryPoint;
    public final ActionCallback onOpenSheet;

    /**
     * Holders are captured by reference, so the checks in invoke see their values at call time,
     * not at construction.
     */
    public ModelSheetAutoOpener(HomeV2Controller controller, MutableState chatStateHolder, MutableState sheetModeHolder, FocusManager focusManager, ChatHostRegistry chatSession, String sessionId, MutableState modelSheetHolder, State modelSheetState, MutableState inputHolder, MutableState pendingHolder, MutableState selectionHolder, MutableState visibilityHolder, State scrollState, String entryPoint, ActionCallback onOpenSheet) {
        this.controller = controller;
        this.chatStateHolder = chatStateHolder;
        this.sheetModeHolder = sheetModeHolder;
        this.focusManager = focusManager;
        this.chatSession = chatSession;
        this.sessionId = sessionId;
        this.modelSheetHolder = modelSheetHolder;
        this.modelSheetState = modelSheetState;
        this.inputHolder = inputHolder;
        this.pendingHolder = pendingHolder;
        this.selectionHolder = selectionHolder;
        this.visibilityHolder = visibilityHolder;
        this.scrollState = scrollState;
        this.entryPoint = entryPoint;
        this.onOpenSheet = onOpenSheet;
    }

    @Override
    public final Object invoke() {
        // Opens the model sheet in create mode only when nothing else covers the home screen.
        if (controller.canNavigate() && !((HomeUiState) chatStateHolder.getValue()).isDrawerOpen && !((HomeUiState) chatStateHolder.getValue()).isSettingsRoute() && !((HomeUiState) chatStateHolder.getValue()).isSearchRoute() && ((MultiChatModelSheetMode) sheetModeHolder.getValue()) == null) {
            // The mode argument here is always Create, although Edit also exists as a mode.
            HomeV2RootViewKt.prepareMultiChatSheet(focusManager, chatSession, sessionId, modelSheetHolder, modelSheetState, inputHolder, pendingHolder, sheetModeHolder, selectionHolder, visibilityHolder, scrollState, entryPoint, onOpenSheet, MultiChatModelSheetMode.Create);
        }
        return Unit.INSTANCE;
    }
}
