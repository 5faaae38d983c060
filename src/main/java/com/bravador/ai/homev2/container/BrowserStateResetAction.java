/*
 * Installs a dismiss handler on the live input component. When invoked, it builds a new
 * HomeV2IntentHandler from the session id, chat port, focus manager, tab map, sheet actions,
 * controller, both browser ports and the captured state holders, and stores it in the component's
 * onDismiss field. It does not reset anything itself; whatever happens on dismiss is up to that
 * handler.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusManager;

import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort;
import com.bravador.ai.homev2.container.actions.SheetChatActions;
import com.bravador.ai.homev2.controller.HomeV2Controller;
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent;

import kotlin.Unit;

import navigation.ActionCallback;

public final class BrowserStateResetAction implements ActionCallback {
    public final HomeV2LiveInputComponent browserController;
    public final String sessionId;
    public final HomeV2LiveChatPort chatBridge;
    public final FocusManager focusManager;
    /**
     * Snapshot map that is shared with the handler by reference.
     */
    public final SnapshotStateMap tabStates;
    public final SheetChatActions actions;
    public final HomeV2Controller controller;
    public final HomeV2LiveBrowserPort browserPager;
    public final MutableState pendingInput;
    public final MutableState sheetState;
    public final MutableState visibility;
    public final HomeV2LiveBrowserPort secondaryBrowserPager;
    public final MutableState inputFocus;
    public final MutableState scrollState;

    /**
     * Every argument except the input component is kept only to be handed on to the handler, in
     * the same order.
     */
    public BrowserStateResetAction(HomeV2LiveInputComponent browserController, String sessionId, HomeV2LiveChatPort chatBridge, FocusManager focusManager, SnapshotStateMap tabStates, SheetChatActions actions, HomeV2Controller controller, HomeV2LiveBrowserPort browserPager, MutableState pendingInput, MutableState sheetState, MutableState visibility, HomeV2LiveBrowserPort secondaryBrowserPager, MutableState inputFocus, MutableState scrollState) {
        this.browserController = browserController;
        this.sessionId = sessionId;
        this.chatBridge = chatBridge;
        this.focusManager = focusManager;
        this.tabStates = tabStates;
        this.actions = actions;
        this.controller = controller;
        this.browserPager = browserPager;
        this.pendingInput = pendingInput;
        this.sheetState = sheetState;
        this.visibility = visibility;
        this.secondaryBrowserPager = secondaryBrowserPager;
        this.inputFocus = inputFocus;
        this.scrollState = scrollState;
    }

    @Override
    public final Object invoke() {
        // A fresh handler is allocated on each call and replaces the previous one, so the most
        // recent call wins. It receives the state holders themselves, not their current values.
        browserController.onDismiss = new HomeV2IntentHandler(sessionId, chatBridge, focusManager, tabStates, actions, controller, browserPager, pendingInput, sheetState, visibility, secondaryBrowserPager, inputFocus, scrollState);
        return Unit.INSTANCE;
    }
}
