/*
 * Action that hides the script detail sheet, marks loading and starts a coroutine. The coroutine
 * receives the repository, ids, dismiss callback, loading state and running state.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;

public final class HomeWebBrowserScriptDetailRetryAction implements kotlin.jvm.functions.Function0 {
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final MutableState $scriptDetailSheetVisibleState;
    public final MutableState $scriptDetailLoadingState;
    public final WebBrowserStateMarker $webBrowserRepository;
    public final String $plazaInstanceId;
    public final String $scriptId;
    public final kotlin.jvm.functions.Function0 $onDismiss;
    public final MutableState $submitRunningState;

    public HomeWebBrowserScriptDetailRetryAction(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, WebBrowserStateMarker webBrowserStateMarker, String str, String str2, kotlin.jvm.functions.Function0 actionCallback, MutableState mutableState3) {
        this.$scope = coroutineScope;
        this.$scriptDetailSheetVisibleState = mutableState;
        this.$scriptDetailLoadingState = mutableState2;
        this.$webBrowserRepository = webBrowserStateMarker;
        this.$plazaInstanceId = str;
        this.$scriptId = str2;
        this.$onDismiss = actionCallback;
        this.$submitRunningState = mutableState3;
    }

    @Override
    public final Object invoke() {
        // The sheet is hidden before loading starts, so the loading state is not shown inside the
        // visible sheet.
        this.$scriptDetailSheetVisibleState.setValue(Boolean.FALSE);
        MutableState mutableState = this.$scriptDetailLoadingState;
        // Loading is set before the launch, so it is already true before the coroutine can run and
        // change it.
        HomeWebBrowserScriptSheetsKt.setStateValue(mutableState, true);
        // Launched in the caller's scope with an empty context and default start. The coroutine is
        // tied to that scope's lifetime, and invoke returns without waiting for it.
        kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new HomeWebBrowserScriptSheetsKt$HomeWebBrowserScriptDetailSheet$4$1$1(this.$webBrowserRepository, this.$plazaInstanceId, this.$scriptId, this.$onDismiss, mutableState, this.$submitRunningState, null));
        return Unit.INSTANCE;
    }
}
