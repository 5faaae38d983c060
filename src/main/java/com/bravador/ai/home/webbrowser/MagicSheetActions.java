/*
 * Bundles four different click handlers for the magic and script sheets into one class: each
 * constructor fixes caseIndex to 0, 1, 2 or 3 and stores its arguments in shared untyped fields,
 * and invoke casts those fields back according to that index. The same field therefore holds
 * unrelated things in different cases; counter, for instance, is an int state in case 0, a
 * WebBrowserStateMarker in case 1, a state in case 2 and a String in case 3. Every case returns
 * Unit at once, and any work handed to a coroutine runs later in the stored scope.
 */
package com.bravador.ai.home.webbrowser;

import android.webkit.WebView;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class MagicSheetActions implements ActionCallback {
    /**
     * Set only by the constructors, to 0 through 3, so invoke's default branch is reached only for
     * 3.
     */
    public final /* synthetic */ int caseIndex;
    public final /* synthetic */ Object action;
    public final /* synthetic */ Object title;
    public final /* synthetic */ Object urlState;
    public final /* synthetic */ Object counter;
    public final /* synthetic */ String url;
    public final /* synthetic */ MutableState visibleState;
    public final /* synthetic */ MutableState loadingState;
    public final /* synthetic */ MutableState webViewState;
    public final /* synthetic */ MutableState errorState;
    public final /* synthetic */ CoroutineScope scope;
    public final /* synthetic */ Object reloadCounter;

    /**
     * Case 0 handler: the url and title strings are kept only to be passed on to the coroutine
     * that invoke may launch.
     */
    public /* synthetic */ MagicSheetActions(State state, MutableState mutableState, MutableIntState mutableIntState, MutableState mutableState2, MutableIntState mutableIntState2, MutableState mutableState3, CoroutineScope coroutineScope, State state2, MutableState mutableState4, String str, String str2) {
        this.caseIndex = 0;
        this.action = state;
        this.visibleState = mutableState;
        this.counter = mutableIntState;
        this.loadingState = mutableState2;
        this.reloadCounter = mutableIntState2;
        this.webViewState = mutableState3;
        this.scope = coroutineScope;
        this.urlState = state2;
        this.errorState = mutableState4;
        this.url = str;
        this.title = str2;
    }

    /**
     * Case 1 handler: the map and url key let invoke drop that entry before doing anything else.
     */
    public /* synthetic */ MagicSheetActions(SnapshotStateMap snapshotStateMap, String str, ActionCallback actionCallback, CoroutineScope coroutineScope, MutableState mutableState, WebBrowserStateMarker webBrowserStateMarker, String str2, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.caseIndex = 1;
        this.action = snapshotStateMap;
        this.url = str;
        this.urlState = actionCallback;
        this.scope = coroutineScope;
        this.visibleState = mutableState;
        this.counter = webBrowserStateMarker;
        this.title = str2;
        this.loadingState = mutableState2;
        this.webViewState = mutableState3;
        this.errorState = mutableState4;
        this.reloadCounter = mutableState5;
    }

    /**
     * Case 2 handler: every value is only forwarded to one coroutine.
     */
    public /* synthetic */ MagicSheetActions(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, WebBrowserStateMarker webBrowserStateMarker, String str, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.caseIndex = 2;
        this.scope = coroutineScope;
        this.visibleState = mutableState;
        this.loadingState = mutableState2;
        this.action = webBrowserStateMarker;
        this.url = str;
        this.webViewState = mutableState3;
        this.errorState = mutableState4;
        this.urlState = mutableState5;
        this.counter = mutableState6;
        this.reloadCounter = mutableState7;
        this.title = mutableState8;
    }

    /**
     * Case 3 handler: a non-null action overrides all other behaviour of invoke.
     */
    public /* synthetic */ MagicSheetActions(ActionCallback actionCallback, String str, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, WebBrowserStateMarker webBrowserStateMarker, String str2, String str3, ValueCallback2 valueCallback2, MutableState mutableState3, MutableState mutableState4) {
        this.caseIndex = 3;
        this.action = actionCallback;
        this.url = str;
        this.scope = coroutineScope;
        this.visibleState = mutableState;
        this.loadingState = mutableState2;
        this.urlState = webBrowserStateMarker;
        this.title = str2;
        this.counter = str3;
        this.reloadCounter = valueCallback2;
        this.webViewState = mutableState3;
        this.errorState = mutableState4;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        int i = this.caseIndex;
        CoroutineScope coroutineScope = this.scope;
        Object obj = this.urlState;
        Object obj2 = this.title;
        Object obj3 = this.action;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                State state = (State) obj3;
                MutableIntState mutableIntState = (MutableIntState) this.counter;
                MutableIntState mutableIntState2 = (MutableIntState) this.reloadCounter;
                State state2 = (State) obj;
                String str = (String) obj2;
                ((ActionCallback) state.getValue()).invoke();
                MutableState mutableState = this.visibleState;
                // Only a visible flag that is currently true is cleared and its counter bumped;
                // true with counter 2 becomes false with 3, while false leaves both alone.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.FALSE);
                    mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                }
                // The loading presentation and the second counter change on every click, even when
                // no WebView exists yet.
                this.loadingState.setValue(HomePortalPresentation.Loading);
                mutableIntState2.setIntValue(mutableIntState2.getIntValue() + 1);
                WebView webView = (WebView) this.webViewState.getValue();
                // Without a WebView nothing is stopped and no coroutine starts; with one, loading
                // halts first, errorState takes the current value of the State stored in urlState,
                // and then the coroutine receives url, title, the WebView and that State.
                if (webView != null) {
                    webView.stopLoading();
                    this.errorState.setValue((String) state2.getValue());
                    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AndroidHomePortalWebViewKt$AndroidHomePortalWebView$3$4$1$1$1(this.url, str, webView, state2, null));
                }
                return unit;
            case 1:
                SnapshotStateMap snapshotStateMap = (SnapshotStateMap) obj3;
                ActionCallback actionCallback = (ActionCallback) obj;
                WebBrowserStateMarker webBrowserStateMarker = (WebBrowserStateMarker) this.counter;
                String str2 = (String) obj2;
                MutableState mutableState2 = (MutableState) this.reloadCounter;
                // The url entry is removed and visibleState cleared before the callback runs, so
                // the callback already sees the updated map and state; the coroutine is launched
                // last with the remaining states.
                snapshotStateMap.remove(this.url);
                MutableState mutableState3 = this.visibleState;
                mutableState3.setValue(null);
                actionCallback.invoke();
                kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new HomeWebBrowserScriptSheetsKt$HomeWebBrowserMagicSheet$5$1$3$1$1(webBrowserStateMarker, str2, this.loadingState, this.webViewState, snapshotStateMap, this.errorState, mutableState3, mutableState2, null));
                return unit;
            case 2:
                WebBrowserStateMarker webBrowserStateMarker2 = (WebBrowserStateMarker) obj3;
                MutableState mutableState4 = (MutableState) obj;
                MutableState mutableState5 = (MutableState) this.counter;
                MutableState mutableState6 = (MutableState) this.reloadCounter;
                MutableState mutableState7 = (MutableState) obj2;
                // Nothing changes here directly; the states, the marker and url all go to the
                // coroutine, which does its work after invoke returns.
                kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new HomeWebBrowserScriptSheetsKt$HomeWebBrowserMagicSheet$6$8$1$1(this.visibleState, this.loadingState, webBrowserStateMarker2, this.url, this.webViewState, this.errorState, mutableState4, mutableState5, mutableState6, mutableState7, null));
                return unit;
            default:
                ActionCallback actionCallback2 = (ActionCallback) obj3;
                WebBrowserStateMarker webBrowserStateMarker3 = (WebBrowserStateMarker) obj;
                String str3 = (String) obj2;
                String str4 = (String) this.counter;
                ValueCallback2 valueCallback2 = (ValueCallback2) this.reloadCounter;
                // Precedence: a non-null action wins; otherwise a null or blank url, such as three
                // spaces, sets loading true and launches the coroutine with the marker, title,
                // counter string and callback; any other url just sets visibleState to true.
                if (actionCallback2 != null) {
                    actionCallback2.invoke();
                } else if (this.url == null || kotlin.text.StringsKt.isBlank(this.url)) {
                    MutableState mutableState8 = this.loadingState;
                    ScriptSheetStateUtils.setStateValue(mutableState8, true);
                    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new HomeWebBrowserScriptSheetsKt$HomeWebBrowserScriptDetailSheet$2$4$1$1(webBrowserStateMarker3, str3, str4, valueCallback2, mutableState8, this.webViewState, this.errorState, null));
                } else {
                    this.visibleState.setValue(Boolean.TRUE);
                }
                return unit;
        }
    }
}
