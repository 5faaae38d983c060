/*
 * Navigation action whose type chooses what it sends. Types 0 to 4 pass a fixed value straight to
 * onNavigate, while types 5 to 10 and any other value hand onNavigate and one settings page to
 * trackSettingsPageOpened.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class SettingsPageAction implements ActionCallback {
    public final int $type;
    public final ValueCallback2 onNavigate;

    /**
     * This two-argument form fixes the type at 6, so invoking it opens the Downloads page.
     */
    public SettingsPageAction(ActionCallback actionCallback, ValueCallback2 onNavigate) {
        this.$type = 6;
        this.onNavigate = onNavigate;
    }

    @Override
    public final Object invoke() {
        switch ($type) {
            case 0:
                // Type 0 sends null, types 1 and 4 an empty string, type 2 TRUE and type 3 FALSE,
                // so onNavigate must accept all of these value types.
                this.onNavigate.invoke(null);
                return Unit.INSTANCE;
            case 1:
                this.onNavigate.invoke("");
                return Unit.INSTANCE;
            case 2:
                this.onNavigate.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                this.onNavigate.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.onNavigate.invoke("");
                return Unit.INSTANCE;
            case 5:
                HomeWebBrowserSettingsSheetKt.trackSettingsPageOpened(this.onNavigate, AndroidBrowserSettingsPage.ClearData);
                return Unit.INSTANCE;
            case 6:
                HomeWebBrowserSettingsSheetKt.trackSettingsPageOpened(this.onNavigate, AndroidBrowserSettingsPage.Downloads);
                return Unit.INSTANCE;
            case 7:
                HomeWebBrowserSettingsSheetKt.trackSettingsPageOpened(this.onNavigate, AndroidBrowserSettingsPage.Bookmarks);
                return Unit.INSTANCE;
            case 8:
                HomeWebBrowserSettingsSheetKt.trackSettingsPageOpened(this.onNavigate, AndroidBrowserSettingsPage.History);
                return Unit.INSTANCE;
            case 9:
                HomeWebBrowserSettingsSheetKt.trackSettingsPageOpened(this.onNavigate, AndroidBrowserSettingsPage.Sync);
                return Unit.INSTANCE;
            case 10:
                HomeWebBrowserSettingsSheetKt.trackSettingsPageOpened(this.onNavigate, AndroidBrowserSettingsPage.SearchEngine);
                return Unit.INSTANCE;
            // Any type above 10, and any negative type, falls through to RecentTabs.
            default:
                HomeWebBrowserSettingsSheetKt.trackSettingsPageOpened(this.onNavigate, AndroidBrowserSettingsPage.RecentTabs);
                return Unit.INSTANCE;
        }
    }

    /**
     * In this form the caller picks the type; for example, 8 opens History.
     */
    public SettingsPageAction(ValueCallback2 onNavigate, int i) {
        this.$type = i;
        this.onNavigate = onNavigate;
    }
}
