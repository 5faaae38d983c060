/*
 * Packs several drawer click handlers into one callback class. kind picks the behaviour, and
 * receiver and argument are read as different types for each kind. Kinds 0 and 1 defer their work
 * through runIfDrawerIdle. Kinds 2 and 3 record a PageTracker click before acting. The default
 * kind clears a pending navigation and runs its return callback only for Wallet. The casts in
 * invoke succeed only when the constructor call paired the kind with matching objects; a mismatch
 * shows up as ClassCastException on click, not at construction.
 */
package com.bravador.ai.homev2.container.presentation;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.SettingsProfilePage;
import com.bravador.ai.analyze.PageTracker;
import com.bravador.ai.chat.ChatSession;
import com.bravador.ai.homev2.container.actions.HomeV2AccountActions;
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions;
import com.bravador.ai.homev2.container.actions.SettingsNavigator;
import com.bravador.ai.referral.CouponReferralWebAction;
import com.bravador.ai.referral.CouponReferralWebNavigation;

import kotlin.Unit;

import navigation.ActionCallback;

public final class DrawerClickAction implements ActionCallback {

    /**
     * Values 0 to 5 have their own case in invoke; any other value takes the default case.
     */
    public final int kind;
    /**
     * Type depends on kind: HomeV2DrawerActions for 0, 1 and 3; a Function1 for 2 and 5;
     * InboxState for 4; CouponReferralWebNavigation for the default.
     */
    public final Object receiver;
    /**
     * Type depends on kind: HomeV2AccountActions for 0, SettingsNavigator for 1, ChatSession for
     * 2, InboxState for 3, ActionCallback for 4, and MutableState for 5 and the default.
     */
    public final Object argument;

    public DrawerClickAction(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The cast happens before deferral, so a wrong argument type fails at click time
                // even if runIfDrawerIdle never runs the lambda.
                HomeV2AccountActions accountActions = (HomeV2AccountActions) this.argument;
                ((HomeV2DrawerActions) this.receiver).runIfDrawerIdle(() -> {
                    accountActions.handleDrawerDailySignIn();
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            case 1:
                ((HomeV2DrawerActions) this.receiver).runIfDrawerIdle(new SettingsNavigationAction((SettingsNavigator) this.argument, 1));
                return Unit.INSTANCE;
            case 2:
                PageTracker.INSTANCE.trackClick("sidebar.history", null, kotlin.collections.MapsKt.emptyMap());
                ((kotlin.jvm.functions.Function1) this.receiver).invoke((ChatSession) this.argument);
                return Unit.INSTANCE;
            case 3:
                PageTracker.INSTANCE.trackClick("sidebar.message_inbox", null, kotlin.collections.MapsKt.emptyMap());
                ((HomeV2DrawerActions) this.receiver).openDrawer();
                ((InboxState) this.argument).setDialogVisible(true);
                return Unit.INSTANCE;
            case 4:
                InboxState inboxState = (InboxState) this.receiver;
                // The dialog is hidden before the callback runs, so the callback starts with the
                // inbox already closed.
                inboxState.setDialogVisible(false);
                ((ActionCallback) this.argument).invoke();
                return Unit.INSTANCE;
            case 5:
                ((MutableState) this.argument).setValue(Boolean.FALSE);
                ((kotlin.jvm.functions.Function1) this.receiver).invoke(SettingsProfilePage.MembershipPlan);
                return Unit.INSTANCE;
            default:
                CouponReferralWebNavigation couponReferralWebNavigation = (CouponReferralWebNavigation) this.receiver;
                ((MutableState) this.argument).setValue(null);
                if (couponReferralWebNavigation.getAction() == CouponReferralWebAction.Wallet) {
                    couponReferralWebNavigation.getOnReturn().invoke();
                }
                return Unit.INSTANCE;
        }
    }

    // Message inbox entry; the callback argument is not used.
    public DrawerClickAction(HomeV2DrawerActions drawerActions, ActionCallback callback, InboxState inboxState) {
        // Fixes kind 3, so receiver and argument take the drawer-actions and InboxState roles that
        // the kind 3 case reads.
        this.kind = 3;
        this.receiver = drawerActions;
        this.argument = inboxState;
    }
}
