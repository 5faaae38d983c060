/*
 * Holds everything needed to start background work later: a coroutine scope, an owner, a query
 * string and several Compose state holders. invoke launches one coroutine in that scope and passes
 * it all of these.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import navigation.ActionCallback;

public final class MagicSheetLaunchAction implements ActionCallback {
    public final CoroutineScope scope;
    public final WebBrowserStateMarker owner;
    public final String query;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final SnapshotStateMap resultMap;
    public final MutableState selectionState;
    public final MutableState dialogState;
    public final MutableState flagState;

    public MagicSheetLaunchAction(CoroutineScope coroutineScope, WebBrowserStateMarker webBrowserStateMarker, String str, MutableState mutableState, MutableState mutableState2, SnapshotStateMap snapshotStateMap, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.scope = coroutineScope;
        this.owner = webBrowserStateMarker;
        this.query = str;
        this.loadingState = mutableState;
        this.errorState = mutableState2;
        this.resultMap = snapshotStateMap;
        this.selectionState = mutableState3;
        this.dialogState = mutableState4;
        this.flagState = mutableState5;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // An empty context and default start mean the coroutine runs under the scope's own context
        // and is scheduled at once. invoke returns Unit without waiting for it. Cancelling the
        // scope cancels the work, and each call launches a separate coroutine.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new HomeWebBrowserScriptSheetsKt$HomeWebBrowserMagicSheet$6$9$1$1(this.owner, this.query, this.loadingState, this.errorState, this.resultMap, this.selectionState, this.dialogState, this.flagState, null));
        return Unit.INSTANCE;
    }
}
