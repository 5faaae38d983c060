package com.bravador.ai.homev2.container;

import com.bravador.ai.SettingsProfilePage;
import com.bravador.ai.homev2.container.actions.SettingsNavigator;

/**
 * Maps variant to a settings page. Variants 0, 2 and 5 open MembershipPlan. Variant 4 opens
 * FeedbackComplaint. Variants 1, 3 and any other value open RemainingUsage.
 */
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
        switch (this.variant) {
            case 0: {
                SettingsProfilePage page = SettingsProfilePage.MembershipPlan;
                // A null second argument with mask 6 leaves the remaining optional arguments at
                // their defaults.
                SettingsNavigator.openSettings$default(this.settingsNavigator, page, null, 6);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                SettingsProfilePage page = SettingsProfilePage.RemainingUsage;
                SettingsNavigator.openSettings$default(this.settingsNavigator, page, null, 6);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                SettingsProfilePage page = SettingsProfilePage.MembershipPlan;
                SettingsNavigator.openSettings$default(this.settingsNavigator, page, null, 6);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                SettingsProfilePage page = SettingsProfilePage.RemainingUsage;
                SettingsNavigator.openSettings$default(this.settingsNavigator, page, null, 6);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                SettingsProfilePage page = SettingsProfilePage.FeedbackComplaint;
                // FeedbackComplaint is the only page opened with mask 2 instead of 6, so it leaves
                // a different set of optional arguments at their defaults. Keep it separate when
                // merging cases.
                SettingsNavigator.openSettings$default(this.settingsNavigator, page, null, 2);
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                SettingsProfilePage page = SettingsProfilePage.MembershipPlan;
                SettingsNavigator.openSettings$default(this.settingsNavigator, page, null, 6);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                SettingsProfilePage page = SettingsProfilePage.RemainingUsage;
                SettingsNavigator.openSettings$default(this.settingsNavigator, page, null, 6);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
