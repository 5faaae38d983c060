/*
 * Reacts to a Boolean value by launching a coroutine in the given scope. The coroutine carries the
 * captured script key, title and content, the new value, the result callback and three
 * MutableState holders. Invoke returns Unit at once without waiting, so repeated calls may leave
 * several launches in flight together.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import navigation.ValueCallback2;

public final class WebBrowserScriptSheetCallback implements ValueCallback2 {
    public final CoroutineScope scope;
    public final WebBrowserStateMarker stateMarker;
    public final String scriptKey;
    public final String scriptTitle;
    public final String scriptContent;
    public final ValueCallback2 onResult;
    public final MutableState busyState;
    public final MutableState messageState;
    public final MutableState checkedState;

    public WebBrowserScriptSheetCallback(CoroutineScope scope, WebBrowserStateMarker stateMarker, String scriptKey, String scriptTitle, String scriptContent, ValueCallback2 onResult, MutableState busyState, MutableState messageState, MutableState checkedState) {
        this.scope = scope;
        this.stateMarker = stateMarker;
        this.scriptKey = scriptKey;
        this.scriptTitle = scriptTitle;
        this.scriptContent = scriptContent;
        this.onResult = onResult;
        this.busyState = busyState;
        this.messageState = messageState;
        this.checkedState = checkedState;
    }

    @Override // navigation.ValueCallback2
    public final Object invoke(Object value) {
        // A non-Boolean value throws ClassCastException here, before anything is launched. Null
        // passes the cast and is handed on as null.
        Boolean checked = (Boolean) value;
        // EmptyCoroutineContext leaves the scope's own context unchanged, and
        // CoroutineStart.DEFAULT schedules the body immediately.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new HomeWebBrowserScriptSheetsKt$HomeWebBrowserScriptDetailSheet$2$5$1$1(this.stateMarker, this.scriptKey, this.scriptTitle, checked, this.scriptContent, this.onResult, this.busyState, this.messageState, this.checkedState, null));
        return kotlin.Unit.INSTANCE;
    }
}
