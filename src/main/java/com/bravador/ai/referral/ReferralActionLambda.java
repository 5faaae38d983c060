/*
 * Restart block that calls one of two composables again with the three stored callbacks. Kind 0
 * calls CouponReferralInviteeGuideContent and any other kind calls NewcomerWelcomeCard. changedArg
 * is ignored; the changed flags captured at construction are reused on each call.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class ReferralActionLambda implements kotlin.jvm.functions.Function2 {
    /**
     * 0 selects the invitee guide; every other value selects the welcome card.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function0 firstCallback;
    public final kotlin.jvm.functions.Function0 secondCallback;
    public final kotlin.jvm.functions.Function0 thirdCallback;
    /**
     * These are the changed flags from the original call, reused unchanged on every restart.
     */
    public final int changedFlags;

    public ReferralActionLambda(kotlin.jvm.functions.Function0 firstCallback, kotlin.jvm.functions.Function0 secondCallback, kotlin.jvm.functions.Function0 thirdCallback, int changedFlags, int kind) {
        this.kind = kind;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        switch (kind) {
            case 0: {
                // OR 1 sets the force bit, and updateChangedFlags adjusts the stored flags for a
                // restart, so the callee runs again instead of skipping.
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CouponReferralHostKt.CouponReferralInviteeGuideContent(this.firstCallback, this.secondCallback, this.thirdCallback, composer, startRestartGroup);
                break;
            }
            default: {
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Gets the same three callbacks in the same order as the invitee-guide branch.
                NewcomerWelcomeCardKt.NewcomerWelcomeCard(this.firstCallback, this.secondCallback, this.thirdCallback, composer, startRestartGroup);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
