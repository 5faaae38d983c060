/*
 * Dispatches sidebar taps by kind. Kinds 0 and 2 to 5 each hand a SidebarClickAction with its own
 * code to runIfDrawerIdle. Kind 1 defers a nested DrawerActionLambda of kind 6. Any other kind
 * opens the drawer and then runs the click callback directly, so a kind 1 tap ends in that default
 * path once runIfDrawerIdle runs the nested instance.
 */
package com.bravador.ai.homev2.container.presentation;

import com.bravador.ai.home.SidebarClickAction;
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions;

import kotlin.Unit;

import navigation.ActionCallback;

public final class DrawerActionLambda implements ActionCallback {

    // Selects which sidebar entry this callback handles.
    public final int kind;
    public final HomeV2DrawerActions drawerActions;
    public final ActionCallback onClick;

    public DrawerActionLambda(HomeV2DrawerActions drawerActions, ActionCallback onClick, int kind) {
        this.kind = kind;
        this.drawerActions = drawerActions;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke() {
        // Kind to SidebarClickAction code: 0 gives 5, 2 gives 4, 3 gives 2, 4 gives 1, and 5 gives
        // 3.
        switch (this.kind) {
            case 0:
                this.drawerActions.runIfDrawerIdle(new SidebarClickAction(this.onClick, 5));
                return Unit.INSTANCE;
            case 1:
                HomeV2DrawerActions drawerActions = this.drawerActions;
                // Kind 6 matches no listed case, so the deferred instance takes the default
                // branch: openDrawer, then onClick.
                drawerActions.runIfDrawerIdle(new DrawerActionLambda(drawerActions, this.onClick, 6));
                return Unit.INSTANCE;
            case 2:
                this.drawerActions.runIfDrawerIdle(new SidebarClickAction(this.onClick, 4));
                return Unit.INSTANCE;
            case 3:
                this.drawerActions.runIfDrawerIdle(new SidebarClickAction(this.onClick, 2));
                return Unit.INSTANCE;
            case 4:
                this.drawerActions.runIfDrawerIdle(new SidebarClickAction(this.onClick, 1));
                return Unit.INSTANCE;
            case 5:
                this.drawerActions.runIfDrawerIdle(new SidebarClickAction(this.onClick, 3));
                return Unit.INSTANCE;
            default:
                // openDrawer is called before onClick, so the callback runs after the drawer call
                // has been made.
                this.drawerActions.openDrawer();
                this.onClick.invoke();
                return Unit.INSTANCE;
        }
    }
}
