/*
 * Handles sidebar entries that open a web preview. Each records a PageTracker click, then calls
 * openDrawer before openWebPreview. Kind 0 opens a fixed address. Kind 1 asks
 * HomeSearchKt.studentUrl for the address and does nothing past tracking when that is null. Any
 * other kind wraps a kind 0 instance in runIfDrawerIdle, so that entry's work is left to the
 * drawer actions.
 */
package com.bravador.ai.homev2.container.presentation;

import com.bravador.ai.analyze.PageTracker;
import com.bravador.ai.home.HomeSearchKt;
import com.bravador.ai.homev2.container.actions.HomeBrowserActions;
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions;

import kotlin.Unit;

import navigation.ActionCallback;

public final class RelaxSidebarAction implements ActionCallback {

    public final int kind;
    public final HomeV2DrawerActions drawerActions;
    public final HomeBrowserActions browserActions;

    public RelaxSidebarAction(HomeV2DrawerActions drawerActions, HomeBrowserActions browserActions, int kind) {
        this.kind = kind;
        this.drawerActions = drawerActions;
        this.browserActions = browserActions;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PageTracker.INSTANCE.trackClick("sidebar.desktop_pet", null, kotlin.collections.MapsKt.emptyMap());
                this.drawerActions.openDrawer();
                this.browserActions.openWebPreview("https://web.app.example/relax");
                return Unit.INSTANCE;
            case 1:
                PageTracker.INSTANCE.trackClick("sidebar.student_verification", null, kotlin.collections.MapsKt.emptyMap());
                String studentUrl = HomeSearchKt.studentUrl();
                // A null URL skips both the drawer call and the preview call, but the click above
                // has already been tracked.
                if (studentUrl != null) {
                    this.drawerActions.openDrawer();
                    this.browserActions.openWebPreview(studentUrl);
                }
                return Unit.INSTANCE;
            default:
                HomeV2DrawerActions drawerActions = this.drawerActions;
                // The nested instance reuses the same drawer and browser actions, so its kind 0
                // branch acts on the same objects.
                drawerActions.runIfDrawerIdle(new RelaxSidebarAction(drawerActions, this.browserActions, 0));
                return Unit.INSTANCE;
        }
    }

    // Student verification entry; the callback argument is not used.
    public RelaxSidebarAction(HomeV2DrawerActions drawerActions, ActionCallback callback, HomeBrowserActions browserActions) {
        // Fixes kind 1, so this instance always takes the student verification branch.
        this.kind = 1;
        this.drawerActions = drawerActions;
        this.browserActions = browserActions;
    }
}
