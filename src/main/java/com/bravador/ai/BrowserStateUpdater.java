/*
 * Runs one of two jobs with no arguments, chosen by the constructor that built the object. The
 * port constructor sets variant 0: invoke then pushes the current screen state into a
 * HomeV2LiveBrowserPort, installing an offset-animation callback and recomputing the port's
 * selection, visible and loading flags. The search-controller constructor sets variant 1: invoke
 * records a trace and an analytics event, then hands the controller and all eight states to
 * MainComposables.openPortalSkills. The MutableStates are the caller's own, so every call reads
 * their current values.
 */
package com.bravador.ai;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.analyze.AnalyzeTracker;
import com.bravador.ai.home.HomeWebBrowserState;
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;

import kotlin.Unit;

import com.bravador.ai.logging.AppLogger;

import navigation.ActionCallback;

public final class BrowserStateUpdater implements ActionCallback {
    // 0: syncs the live browser port with the screen state; otherwise opens the portal skills.
    public final int variant;

    /**
     * Holds a HomeV2LiveBrowserPort for variant 0 and a HomeWebBrowserSearchController otherwise.
     * The casts in invoke depend on the variant that the same constructor set.
     */
    public final Object receiver;
    /**
     * For variant 0 this is a HomeWebBrowserState and offsetHolder is an Animatable; for the other
     * variant both are MutableStates.
     */
    public final Object stateHolder;
    public final Object offsetHolder;
    public final MutableState promptState;
    public final MutableState selectionState;
    public final MutableState visibleState;
    public final MutableState searchSheetOpenState;
    public final MutableState searchPanelOpenState;
    public final MutableState searchSheetModeState;

    /**
     * In this constructor stateHolder and offsetHolder come last, while the port constructor takes
     * its equivalents right after the port. Callers must not mix up the positions.
     */
    public BrowserStateUpdater(
            HomeWebBrowserSearchController searchController,
            MutableState promptState,
            MutableState selectionState,
            MutableState visibleState,
            MutableState searchSheetOpenState,
            MutableState searchPanelOpenState,
            MutableState searchSheetModeState,
            MutableState stateHolder,
            MutableState offsetHolder) {
        this.variant = 1;
        this.receiver = searchController;
        this.promptState = promptState;
        this.selectionState = selectionState;
        this.visibleState = visibleState;
        this.searchSheetOpenState = searchSheetOpenState;
        this.searchPanelOpenState = searchPanelOpenState;
        this.searchSheetModeState = searchSheetModeState;
        this.stateHolder = stateHolder;
        this.offsetHolder = offsetHolder;
    }

    public BrowserStateUpdater(
            HomeV2LiveBrowserPort homeV2LiveBrowserPort,
            HomeWebBrowserState homeWebBrowserState,
            Animatable animatable,
            MutableState promptState,
            MutableState selectionState,
            MutableState visibleState,
            MutableState searchSheetOpenState,
            MutableState searchPanelOpenState,
            MutableState searchSheetModeState) {
        this.variant = 0;
        this.receiver = homeV2LiveBrowserPort;
        this.stateHolder = homeWebBrowserState;
        this.offsetHolder = animatable;
        this.promptState = promptState;
        this.selectionState = selectionState;
        this.visibleState = visibleState;
        this.searchSheetOpenState = searchSheetOpenState;
        this.searchPanelOpenState = searchPanelOpenState;
        this.searchSheetModeState = searchSheetModeState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                HomeV2LiveBrowserPort browserPort = (HomeV2LiveBrowserPort) this.receiver;
                HomeWebBrowserState browserState = (HomeWebBrowserState) this.stateHolder;
                Animatable animatable = (Animatable) this.offsetHolder;
                MutableState prompt = this.promptState;
                // A new callback is installed on every call, capturing this animatable and prompt
                // state and replacing whatever the port held before.
                browserPort.onAnimateOffset = new MainActivityKt$HomeWebBrowserScreen$18$1$1(animatable, prompt);
                // Selection is active when the browser state's sleepTabs flag is set or
                // selectionState holds true. The state must hold a non-null Boolean for the
                // unboxing to succeed.
                browserPort.setSelectionActive(browserState.sleepTabs || (Boolean) this.selectionState.getValue());
                // Visible when visibleState is true or a PromptResolver is present. For example,
                // visibleState false with a prompt set gives true, and false with no prompt gives
                // false.
                boolean visible = (Boolean) this.visibleState.getValue() || (PromptResolver) prompt.getValue() != null;
                browserPort.visible.setValue(visible);
                // An open search sheet, an open search panel or a chosen sheet mode sets the
                // port's loading flag. Only when the sheet and panel are closed and the mode is
                // null is the flag cleared.
                boolean loading = MainComposables.isSearchSheetOpen(this.searchSheetOpenState)
                        || MainComposables.isSearchPanelOpen(this.searchPanelOpenState)
                        || (HomeWebBrowserSearchSheetMode) this.searchSheetModeState.getValue() != null;
                browserPort.loading.setValue(loading);
                break;
            }
            default: {
                HomeWebBrowserSearchController searchController = (HomeWebBrowserSearchController) this.receiver;
                MutableState state = (MutableState) this.stateHolder;
                MutableState offsetState = (MutableState) this.offsetHolder;
                // The trace and analytics event are recorded before the skills are opened, so both
                // are logged even if openPortalSkills throws.
                AppLogger.log("HomePortalTrace", new DefaultAction(7));
                AnalyzeTracker.logEvent(28, "portal_skills_open", "home_portal", null, null, null);
                MainComposables.openPortalSkills(searchController, this.promptState, this.selectionState, this.visibleState,
                        this.searchSheetOpenState, this.searchPanelOpenState, this.searchSheetModeState, state, offsetState);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
