/*
 * Opens the savings view from the drawer. In one pass it clears the selection, logs the click,
 * drops focus, hides the sheet, empties the page-state map, and closes the drawer in both the flag
 * and the UI state. It also bumps the chat controller's activity counter, clears its pending
 * message, increments the refresh counter and sets the savings flag. Only then does it launch a
 * coroutine that performs the open with the drawer actions and offset.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusManager;

import com.bravador.ai.analyze.PageTracker;
import com.bravador.ai.chat.ChatController;
import com.bravador.ai.home.HomeUiState;
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import navigation.ActionCallback;

public final class SavingsOpenAction implements ActionCallback {
    public final MutableState selectedItem;
    public final FocusManager focusManager;
    public final SnapshotStateMap pageStates;
    public final ChatController chatSession;
    public final CoroutineScope scope;
    public final MutableState sheetVisible;
    public final MutableState drawerOpen;
    public final MutableState refreshCounter;
    public final MutableState savingsFlag;
    public final MutableState stateHolder;
    public final HomeV2DrawerActions actions;
    public final float offset;

    public SavingsOpenAction(MutableState selectedItem, FocusManager focusManager, SnapshotStateMap pageStates, ChatController chatSession, CoroutineScope scope, MutableState sheetVisible, MutableState drawerOpen, MutableState refreshCounter, MutableState savingsFlag, MutableState stateHolder, HomeV2DrawerActions actions, float offset) {
        this.selectedItem = selectedItem;
        this.focusManager = focusManager;
        this.pageStates = pageStates;
        this.chatSession = chatSession;
        this.scope = scope;
        this.sheetVisible = sheetVisible;
        this.drawerOpen = drawerOpen;
        this.refreshCounter = refreshCounter;
        this.savingsFlag = savingsFlag;
        this.stateHolder = stateHolder;
        this.actions = actions;
        this.offset = offset;
    }

    @Override
    public final Object invoke() {
        selectedItem.setValue(null);
        PageTracker.trackClick$default(PageTracker.INSTANCE, "referral.savings", "savings", null, 4);
        // Passing true forces focus to clear.
        focusManager.clearFocus(true);
        sheetVisible.setValue(Boolean.FALSE);
        pageStates.clear();
        drawerOpen.setValue(Boolean.FALSE);
        // Bumping by one marks new activity, so 41 becomes 42, before the pending message and
        // start flag are cleared.
        long nextActivityTime = this.chatSession.lastActivityTime + 1;
        this.chatSession.lastActivityTime = nextActivityTime;
        chatSession.pendingMessage = null;
        chatSession.startPending = false;
        MutableState mutableState = refreshCounter;
        // Read-increment-write on the counter: a value of 3 becomes 4.
        mutableState.setValue(Integer.valueOf(HomeV2RootViewKt.readMutableInt(mutableState) + 1));
        savingsFlag.setValue(Boolean.TRUE);
        stateHolder.setValue(((HomeUiState) stateHolder.getValue()).closeDrawer());
        HomeV2RootViewKt$HomeV2RootView$openSavingsFromDrawer$1 openSavings = new HomeV2RootViewKt$HomeV2RootView$openSavingsFromDrawer$1(actions, offset, null);
        // With the default start the coroutine is scheduled at once, but invoke returns without
        // waiting, and the state changes above are already in place when it runs.
        BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, openSavings);
        return Unit.INSTANCE;
    }
}
