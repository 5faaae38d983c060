package com.bravador.ai.homev2.container.presentation;

import com.bravador.ai.SettingsProfilePage;
import com.bravador.ai.analyze.PageTracker;
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions;
import com.bravador.ai.homev2.container.actions.SettingsNavigator;
import com.bravador.ai.ui.screens.member.MemberUsageHubTab;

import kotlin.Unit;

import navigation.ActionCallback;

/**
 * This opens a settings page chosen by kind (openSettings and trackClick with their defaults written out: javac
 * can't see the Kotlin synthetic $default forms). Kinds 0 and 2 open MembershipPlan, kind 1 opens Main,
 * and any other value opens RemainingUsage.
 */
public final class SettingsNavigationAction implements ActionCallback {

    public final int kind;
    public final SettingsNavigator navigator;

    // Membership plan entry; the drawer actions and callback arguments are not used.
    public SettingsNavigationAction(HomeV2DrawerActions drawerActions, ActionCallback callback, SettingsNavigator navigator) {
        this.kind = 0;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Only kind 0 records a click event; kind 2 opens the same page without tracking.
            case 0:
                PageTracker.INSTANCE.trackClick("sidebar.membershipplan", null, kotlin.collections.MapsKt.emptyMap());
                this.navigator.openSettings(SettingsProfilePage.MembershipPlan, MemberUsageHubTab.Usage, true);
                break;
            case 1:
                this.navigator.openSettings(SettingsProfilePage.Main, MemberUsageHubTab.Usage, true);
                break;
            case 2:
                this.navigator.openSettings(SettingsProfilePage.MembershipPlan, MemberUsageHubTab.Usage, true);
                break;
            default:
                this.navigator.openSettings(SettingsProfilePage.RemainingUsage, MemberUsageHubTab.Usage, true);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Pass 0 here for the tracked membership entry, or 1, 2 or any other value for the untracked
     * pages.
     */
    public SettingsNavigationAction(SettingsNavigator navigator, int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }
}
