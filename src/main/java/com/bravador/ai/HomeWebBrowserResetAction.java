/*
 * Captures everything a browser reset needs at construction time and, when invoked, passes all of
 * it to AppDispatchers.resetBrowser in one call. The constructor stores references, not copies, so
 * resetBrowser receives the same maps and state objects the caller holds. Nothing is computed
 * here; the action exists so the reset can be handed around as a no-argument callback.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.bravador.ai.home.HomeWebBrowserState;
import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore;
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class HomeWebBrowserResetAction implements ActionCallback {
    public final HomeWebBrowserState browser;
    public final SnapshotStateMap webViews;
    public final BrowserMenuController webController;
    public final HomeWebBrowserTab tab;
    public final Map translations;
    public final Map pageResources;
    public final Map webDataBridges;
    public final ValueCallback2 onSearchSheetChange;
    public final DesktopSiteHostStore browserState;
    public final Map eventCallbacks;
    public final SnapshotStateMap loadingProgresses;
    public final HomeV2LiveBrowserPort iconController;
    public final SnapshotStateMap loadErrors;
    public final ValueCallback2 onFullscreenChange;
    public final MutableState pendingState;
    public final FocusClearAction scope;
    public final MutableState isFullscreen;
    public final MutableState isReady;

    /**
     * The constructor requires LinkedHashMap for the four plain maps even though the fields are
     * typed Map, so callers must pass that implementation.
     */
    public HomeWebBrowserResetAction(HomeWebBrowserState homeWebBrowserState, SnapshotStateMap snapshotStateMap, BrowserMenuController browserMenuController, HomeWebBrowserTab homeWebBrowserTab, LinkedHashMap map, LinkedHashMap map2, LinkedHashMap map3, ValueCallback2 valueCallback2, DesktopSiteHostStore desktopSiteHostStore, LinkedHashMap map4, SnapshotStateMap snapshotStateMap2, HomeV2LiveBrowserPort homeV2LiveBrowserPort, SnapshotStateMap snapshotStateMap3, ValueCallback2 valueCallback22, MutableState mutableState, FocusClearAction focusClearAction, MutableState mutableState2, MutableState mutableState3) {
        this.browser = homeWebBrowserState;
        this.webViews = snapshotStateMap;
        this.webController = browserMenuController;
        this.tab = homeWebBrowserTab;
        this.translations = map;
        this.pageResources = map2;
        this.webDataBridges = map3;
        this.onSearchSheetChange = valueCallback2;
        this.browserState = desktopSiteHostStore;
        this.eventCallbacks = map4;
        this.loadingProgresses = snapshotStateMap2;
        this.iconController = homeV2LiveBrowserPort;
        this.loadErrors = snapshotStateMap3;
        this.onFullscreenChange = valueCallback22;
        this.pendingState = mutableState;
        this.scope = focusClearAction;
        this.isFullscreen = mutableState2;
        this.isReady = mutableState3;
    }

    @Override
    public final Object invoke() {
        // isFullscreen and isReady are read into locals, but the values passed are the same
        // references as the fields.
        MutableState isFullscreen = this.isFullscreen;
        MutableState isReady = this.isReady;
        // Arguments follow field declaration order. Several share a type: four Map fields, three
        // SnapshotStateMap, three MutableState and two ValueCallback2. Swapping two of the same
        // type would still compile but would hand resetBrowser the wrong object.
        AppDispatchers.resetBrowser(this.browser, this.webViews, this.webController, this.tab, this.translations, this.pageResources, this.webDataBridges, this.onSearchSheetChange, this.browserState, this.eventCallbacks, this.loadingProgresses, this.iconController, this.loadErrors, this.onFullscreenChange, this.pendingState, this.scope, isFullscreen, isReady);
        return Unit.INSTANCE;
    }
}
