/*
 * Runs one of two unrelated click flows, chosen by kind: the first constructor sets it to 0 and
 * the second to 1. Both flows share twelve final Object fields plus flagState, and each field name
 * gives its role for kind 0 and then for kind 1. invoke casts the fields back to the types its
 * branch expects. Since kind and the fields are set together, the casts match, and invoke always
 * returns Unit.
 */
package com.bravador.ai;

import android.content.Context;
import android.webkit.WebView;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.bravador.ai.analyze.AnalyzeTracker;
import com.bravador.ai.auth.SessionStore;
import com.bravador.ai.auth.BravadorAuthApi;
import com.bravador.ai.auth.carrier.CarrierLoginCoordinator;
import com.bravador.ai.auth.carrier.ui.CarrierQuickLoginScreenKt;
import com.bravador.ai.chat.ChatWebPreviewLoadError;
import com.bravador.ai.home.HomeWebBrowserState;
import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore;
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;

import java.util.Map;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ValueCallback2;

// Shared action class: kind 0 dismisses a browser tab, kind 1 handles the carrier login click.
public final class TabDismissOrLoginAction implements ActionCallback {

    /**
     * Set only by the constructors and never changed, so invoke's default branch is reached only
     * for kind 1.
     */
    public final int kind;

    /**
     * For kind 0, a map keyed by tab id whose entry for the tab is removed on dismiss. For kind 1,
     * the action run when the pending flag is set.
     */
    public final Object stateMapOrAction;

    public final Object tabOrScope;

    /**
     * For kind 0, the map from tab id to WebView that is looked up after the progress update. For
     * kind 1, a boolean state that invoke always sets to false.
     */
    public final Object webViewsOrState;

    public final Object stateMapOrPendingState;

    public final Object browserPortOrState;

    public final Object callbackOrState;

    /**
     * The only field typed the same for both kinds. Kind 0 passes it to updateTabProgress; in kind
     * 1 it is the Boolean that gates a one-time tracking call and is then set to true.
     */
    public final MutableState flagState;

    public final Object loadErrorOrCoordinator;

    public final Object browserStateOrAction;

    public final Object mapOrAuthApi;

    public final Object menuControllerOrAction;

    public final Object hostStoreOrContext;

    public final Object mapOrSessionStore;

    public TabDismissOrLoginAction(SnapshotStateMap snapshotStateMap, HomeWebBrowserTab homeWebBrowserTab, SnapshotStateMap snapshotStateMap2, SnapshotStateMap snapshotStateMap3, HomeV2LiveBrowserPort homeV2LiveBrowserPort, ValueCallback2 valueCallback2, MutableState mutableState, ChatWebPreviewLoadError chatWebPreviewLoadError, HomeWebBrowserState homeWebBrowserState, Map map, BrowserMenuController browserMenuController, DesktopSiteHostStore desktopSiteHostStore, Map map2) {
        this.kind = 0;
        this.stateMapOrAction = snapshotStateMap;
        this.tabOrScope = homeWebBrowserTab;
        this.webViewsOrState = snapshotStateMap2;
        this.stateMapOrPendingState = snapshotStateMap3;
        this.browserPortOrState = homeV2LiveBrowserPort;
        this.callbackOrState = valueCallback2;
        this.flagState = mutableState;
        this.loadErrorOrCoordinator = chatWebPreviewLoadError;
        this.browserStateOrAction = homeWebBrowserState;
        this.mapOrAuthApi = map;
        this.menuControllerOrAction = browserMenuController;
        this.hostStoreOrContext = desktopSiteHostStore;
        this.mapOrSessionStore = map2;
    }

    /**
     * Kind 1 constructor. Its parameter order is not the field order: the first MutableState goes
     * to flagState and the coroutine scope to tabOrScope, so assignments must be matched by name.
     */
    public TabDismissOrLoginAction(ActionCallback actionCallback, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState4, MutableState mutableState5, CarrierLoginCoordinator carrierLoginCoordinator, ActionCallback actionCallback2, BravadorAuthApi api, SessionStore store, ActionCallback actionCallback3, Context context) {
        this.kind = 1;
        this.stateMapOrAction = actionCallback;
        this.flagState = mutableState;
        this.webViewsOrState = mutableState2;
        this.stateMapOrPendingState = mutableState3;
        this.tabOrScope = coroutineScope;
        this.browserPortOrState = mutableState4;
        this.callbackOrState = mutableState5;
        this.loadErrorOrCoordinator = carrierLoginCoordinator;
        this.browserStateOrAction = actionCallback2;
        this.mapOrAuthApi = api;
        this.mapOrSessionStore = store;
        this.menuControllerOrAction = actionCallback3;
        this.hostStoreOrContext = context;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                SnapshotStateMap snapshotStateMap = (SnapshotStateMap) this.stateMapOrAction;
                HomeWebBrowserTab homeWebBrowserTab = (HomeWebBrowserTab) this.tabOrScope;
                SnapshotStateMap snapshotStateMap2 = (SnapshotStateMap) this.webViewsOrState;
                SnapshotStateMap snapshotStateMap3 = (SnapshotStateMap) this.stateMapOrPendingState;
                HomeV2LiveBrowserPort homeV2LiveBrowserPort = (HomeV2LiveBrowserPort) this.browserPortOrState;
                ValueCallback2 valueCallback2 = (ValueCallback2) this.callbackOrState;
                ChatWebPreviewLoadError chatWebPreviewLoadError = (ChatWebPreviewLoadError) this.loadErrorOrCoordinator;
                HomeWebBrowserState homeWebBrowserState = (HomeWebBrowserState) this.browserStateOrAction;
                Map map = (Map) this.mapOrAuthApi;
                BrowserMenuController browserMenuController = (BrowserMenuController) this.menuControllerOrAction;
                DesktopSiteHostStore desktopSiteHostStore = (DesktopSiteHostStore) this.hostStoreOrContext;
                Map map2 = (Map) this.mapOrSessionStore;
                // The tab's entry is removed before updateTabProgress runs, so that call receives
                // snapshotStateMap already without this tab id.
                snapshotStateMap.remove(homeWebBrowserTab.id);
                String str = homeWebBrowserTab.id;
                AppDispatchers.updateTabProgress(snapshotStateMap3, homeWebBrowserTab, snapshotStateMap2, homeV2LiveBrowserPort, snapshotStateMap, valueCallback2, this.flagState, str, 0.08f);
                // The WebView is looked up after the progress update; if the map holds no view for
                // this tab id, rebinding is skipped and invoke still returns Unit.
                WebView webView = (WebView) snapshotStateMap2.get(homeWebBrowserTab.id);
                if (webView != null) {
                    // chatWebPreviewLoadError is dereferenced only here, for failureReason, so a
                    // null load error throws only when a WebView exists for the tab.
                    AppDispatchers.bindWebView(homeWebBrowserState, homeV2LiveBrowserPort, map, snapshotStateMap, snapshotStateMap3, browserMenuController, desktopSiteHostStore, map2, webView, chatWebPreviewLoadError.failureReason);
                }
                return unit;
            }
            default: {
                ActionCallback actionCallback = (ActionCallback) this.stateMapOrAction;
                MutableState mutableState3 = (MutableState) this.webViewsOrState;
                MutableState mutableState4 = (MutableState) this.stateMapOrPendingState;
                kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.tabOrScope;
                MutableState mutableState5 = (MutableState) this.browserPortOrState;
                MutableState mutableState6 = (MutableState) this.callbackOrState;
                CarrierLoginCoordinator carrierLoginCoordinator = (CarrierLoginCoordinator) this.loadErrorOrCoordinator;
                ActionCallback actionCallback2 = (ActionCallback) this.browserStateOrAction;
                BravadorAuthApi api = (BravadorAuthApi) this.mapOrAuthApi;
                SessionStore sessionStore = (SessionStore) this.mapOrSessionStore;
                ActionCallback actionCallback3 = (ActionCallback) this.menuControllerOrAction;
                Context context = (Context) this.hostStoreOrContext;
                MutableState mutableState2 = this.flagState;
                // Tracks the privacy agreement under login_carrier only while flagState is false
                // and then sets it to true, so repeated clicks log it once until something resets
                // the state. A null in flagState throws on unboxing.
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    AnalyzeTracker tracker = AnalyzeTracker.instance;
                    AnalyzeTracker.trackPrivacyAgreementAccepted("login_carrier");
                    mutableState2.setValue(Boolean.TRUE);
                }
                Boolean falseValue = Boolean.FALSE;
                // webViewsOrState is set to false on every kind 1 click, before either path below
                // runs.
                mutableState3.setValue(falseValue);
                // If the pending flag is true, it is cleared and the stored action runs instead of
                // the login call; if it is false, handleLoginClick runs.
                if (((Boolean) mutableState4.getValue()).booleanValue()) {
                    mutableState4.setValue(falseValue);
                    actionCallback.invoke();
                } else {
                    // Receives the scope, flagState, the three other states and all login
                    // collaborators, with the last argument fixed to true.
                    CarrierQuickLoginScreenKt.handleLoginClick(coroutineScope, mutableState2, mutableState3, mutableState5, mutableState6, carrierLoginCoordinator, actionCallback2, api, sessionStore, actionCallback3, context, true);
                }
                return unit;
            }
        }
    }

}
