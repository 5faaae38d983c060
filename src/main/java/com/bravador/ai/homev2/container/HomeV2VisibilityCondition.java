/*
 * Decides whether one home-screen element may be shown and returns the answer as a Boolean. Every
 * variant requires the same base conditions: the controller can navigate, no page question is
 * pending, the inbox dialog is hidden, both flag states read false, the browser is neither visible
 * nor loading, and the home UI is not on the search route. Variants differ only in the drawer and
 * settings checks. Variant 0 needs the drawer open and not settings, variant 1 needs the drawer
 * closed and the settings route, and any other variant needs the drawer closed and not settings.
 * For a given state, at most one variant returns true.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.home.HomeUiState;
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;
import com.bravador.ai.homev2.container.presentation.InboxState;
import com.bravador.ai.homev2.controller.HomeV2Controller;

public final class HomeV2VisibilityCondition implements navigation.ActionCallback {
    // Selects which combination of home UI flags must hold.
    public final int variant;
    public final HomeV2Controller controller;
    public final InboxState inboxState;
    public final HomeV2LiveBrowserPort browserPort;
    public final MutableState pageQuestionState;
    /**
     * Read through HomeV2RootViewKt.readStateBoolean, and it must read false. mutableFlagState is
     * read through readMutableBoolean in the same way.
     */
    public final State flagState;
    public final MutableState homeUiState;
    public final MutableState mutableFlagState;

    public HomeV2VisibilityCondition(HomeV2Controller controller, InboxState inboxState, HomeV2LiveBrowserPort browserPort, MutableState pageQuestionState, State flagState, MutableState homeUiState, MutableState mutableFlagState, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.inboxState = inboxState;
        this.browserPort = browserPort;
        this.pageQuestionState = pageQuestionState;
        this.flagState = flagState;
        this.homeUiState = homeUiState;
        this.mutableFlagState = mutableFlagState;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Stays false unless every check in the chosen branch passes.
        boolean result = false;
        switch (this.variant) {
            case 0:
                // The checks use short-circuit evaluation from left to right, so when
                // canNavigate() is false, none of the later states are read in this call.
                if (this.controller.canNavigate()) {
                    if (this.pageQuestionState.getValue() == null && !this.inboxState.getDialogVisible()) {
                        // homeUiState is read and cast to HomeUiState again for each check. A
                        // value of another type would throw on the cast.
                        if (!HomeV2RootViewKt.readStateBoolean(this.flagState) && !this.browserPort.isVisible() && !this.browserPort.isLoading() && ((HomeUiState) this.homeUiState.getValue()).isDrawerOpen && !((HomeUiState) this.homeUiState.getValue()).isSettingsRoute() && !((HomeUiState) this.homeUiState.getValue()).isSearchRoute() && !HomeV2RootViewKt.readMutableBoolean(this.mutableFlagState)) {
                            result = true;
                        }
                    }
                }
                break;
            case 1:
                if (this.controller.canNavigate()) {
                    if (this.pageQuestionState.getValue() == null && !this.inboxState.getDialogVisible()) {
                        // Differs from variant 0 only in requiring the drawer closed and the
                        // settings route.
                        if (!HomeV2RootViewKt.readStateBoolean(this.flagState) && !this.browserPort.isVisible() && !this.browserPort.isLoading() && !((HomeUiState) this.homeUiState.getValue()).isDrawerOpen && ((HomeUiState) this.homeUiState.getValue()).isSettingsRoute() && !((HomeUiState) this.homeUiState.getValue()).isSearchRoute() && !HomeV2RootViewKt.readMutableBoolean(this.mutableFlagState)) {
                            result = true;
                        }
                    }
                }
                break;
            default:
                if (this.controller.canNavigate()) {
                    if (this.pageQuestionState.getValue() == null && !this.inboxState.getDialogVisible()) {
                        // Drawer closed and neither settings nor search route. This is the only
                        // branch where both route checks are negated.
                        if (!HomeV2RootViewKt.readStateBoolean(this.flagState) && !this.browserPort.isVisible() && !this.browserPort.isLoading() && !((HomeUiState) this.homeUiState.getValue()).isDrawerOpen && !((HomeUiState) this.homeUiState.getValue()).isSettingsRoute() && !((HomeUiState) this.homeUiState.getValue()).isSearchRoute() && !HomeV2RootViewKt.readMutableBoolean(this.mutableFlagState)) {
                            result = true;
                        }
                    }
                }
                break;
        }
        return Boolean.valueOf(result);
    }
}
