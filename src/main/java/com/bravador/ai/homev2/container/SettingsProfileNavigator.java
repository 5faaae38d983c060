/*
 * Opens a settings page through SettingsNavigator.openSettings, with the page fixed by variant.
 * Variants 0, 2 and 5 open MembershipPlan. Variants 1, 3 and any value not listed, including
 * negatives and anything above 5, open RemainingUsage. Variant 4 opens FeedbackComplaint. Every
 * branch passes MemberUsageHubTab.Usage, and only variant 4 passes false as the last argument.
 */
package com.bravador.ai.homev2.container;

import com.bravador.ai.SettingsProfilePage;
import com.bravador.ai.homev2.container.actions.SettingsNavigator;
import com.bravador.ai.ui.screens.member.MemberUsageHubTab;

public final class SettingsProfileNavigator implements navigation.ActionCallback {
    // Selects which settings page this instance opens.
    public final int variant;
    public final SettingsNavigator settingsNavigator;

    public SettingsProfileNavigator(SettingsNavigator settingsNavigator, int variant) {
        this.variant = variant;
        this.settingsNavigator = settingsNavigator;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Several variants lead to the same call, so different callers can share this class while
        // keeping distinct variant numbers.
        switch (this.variant) {
            case 0: {
                SettingsProfilePage page = SettingsProfilePage.MembershipPlan;
                // The usage tab and resetToMain are openSettings' defaults (Usage, true).
                this.settingsNavigator.openSettings(page, MemberUsageHubTab.Usage, true);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                SettingsProfilePage page = SettingsProfilePage.RemainingUsage;
                this.settingsNavigator.openSettings(page, MemberUsageHubTab.Usage, true);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                SettingsProfilePage page = SettingsProfilePage.MembershipPlan;
                this.settingsNavigator.openSettings(page, MemberUsageHubTab.Usage, true);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                SettingsProfilePage page = SettingsProfilePage.RemainingUsage;
                this.settingsNavigator.openSettings(page, MemberUsageHubTab.Usage, true);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                SettingsProfilePage page = SettingsProfilePage.FeedbackComplaint;
                // FeedbackComplaint is the only page opened with resetToMain false (its previous
                // page is itself, not Main). Keep it separate when merging cases.
                this.settingsNavigator.openSettings(page, MemberUsageHubTab.Usage, false);
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                SettingsProfilePage page = SettingsProfilePage.MembershipPlan;
                this.settingsNavigator.openSettings(page, MemberUsageHubTab.Usage, true);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Reached for any variant not matched above. For example, 6 or -1 opens
                // RemainingUsage with true.
                SettingsProfilePage page = SettingsProfilePage.RemainingUsage;
                this.settingsNavigator.openSettings(page, MemberUsageHubTab.Usage, true);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
