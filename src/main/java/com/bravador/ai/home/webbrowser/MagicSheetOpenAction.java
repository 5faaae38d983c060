/*
 * Turns a call to HomeWebBrowserMagicSheetKt.addAndRun into a no-argument action. The action is
 * bound to one sheet context, coroutine scope, state map, script item, text, action and set of
 * Compose states. invoke passes the literal "magic_sheet" and two null arguments ahead of the
 * stored values, and returns Unit.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.Unit;
import navigation.ActionCallback;

public final class MagicSheetOpenAction implements ActionCallback {
    public final HomeWebBrowserMagicSheetContext sheetContext;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState firstState;
    public final SnapshotStateMap stateMap;
    public final HomeWebBrowserScriptItem scriptItem;
    public final String text;
    public final ActionCallback action;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final State state;

    public MagicSheetOpenAction(HomeWebBrowserMagicSheetContext sheetContext, kotlinx.coroutines.CoroutineScope scope, MutableState firstState, SnapshotStateMap stateMap, HomeWebBrowserScriptItem scriptItem, String text, ActionCallback action, MutableState secondState, MutableState thirdState, MutableState fourthState, MutableState fifthState, MutableState sixthState, State state) {
        this.sheetContext = sheetContext;
        this.scope = scope;
        this.firstState = firstState;
        this.stateMap = stateMap;
        this.scriptItem = scriptItem;
        this.text = text;
        this.action = action;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MutableState sixthState = this.sixthState;
        State state = this.state;
        // The sheet context comes first in the constructor but is passed last to addAndRun. The
        // states keep their order from firstState through sixthState, then state. Swapping two
        // MutableState arguments would still compile, so keep this order in step with addAndRun.
        HomeWebBrowserMagicSheetKt.addAndRun("magic_sheet", null, null, this.scope, this.firstState, this.stateMap, this.scriptItem, this.text, this.action, this.secondState, this.thirdState, this.fourthState, this.fifthState, sixthState, state, this.sheetContext);
        return Unit.INSTANCE;
    }
}
