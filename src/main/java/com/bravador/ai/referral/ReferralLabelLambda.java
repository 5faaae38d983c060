package com.bravador.ai.referral;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.ui.screens.login.LoginParityComponents;

import kotlin.Unit;

/**
 * One class serves two composables. The fields hold different types depending on which constructor
 * set kind.
 */
public final class ReferralLabelLambda implements s4.n {
    public final int kind;
    public final Object scope;
    public final String label;
    public final s4.a_2 onDismiss;
    public final Object firstAction;
    public final Object secondAction;
    public final Object thirdAction;
    public final kotlin.Function fourthAction;
    public final int changedFlags;
    public final int changedFlagsNext;

    /**
     * This constructor fixes kind at 1 (LoginAgreementDialog), and all four actions are callbacks.
     */
    public ReferralLabelLambda(BoxScope scope, String label, s4.a_2 onDismiss, s4.a_2 firstAction, s4.a_2 secondAction, s4.a_2 thirdAction, s4.a_2 fourthAction, int changedFlags, int changedFlagsNext) {
        this.kind = 1;
        this.scope = scope;
        this.label = label;
        this.onDismiss = onDismiss;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.changedFlags = changedFlags;
        this.changedFlagsNext = changedFlagsNext;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            // The casts here hold only for objects built by the String constructor. They fail if
            // the fields are reassigned across kinds.
            case 0: {
                String str = (String) this.scope;
                String str2 = (String) this.firstAction;
                String str3 = (String) this.secondAction;
                String str4 = (String) this.thirdAction;
                s4.o_2 content = (s4.o_2) this.fourthAction;
                Composer composer = (Composer) composerArg;
                // Bit 0 forces the restarted call. changedFlagsNext is passed through unchanged as
                // the second flags word.
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CouponReferralShareCardKt.CouponReferralShareCard(this.onDismiss, this.label, str, str2, str3, str4, content, composer, startRestartGroup, this.changedFlagsNext);
                break;
            }
            default: {
                BoxScope scope = (BoxScope) this.scope;
                s4.a_2 firstCallback = (s4.a_2) this.firstAction;
                s4.a_2 secondCallback = (s4.a_2) this.secondAction;
                s4.a_2 thirdCallback = (s4.a_2) this.thirdAction;
                s4.a_2 fourthCallback = (s4.a_2) this.fourthAction;
                Composer composer2 = (Composer) composerArg;
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LoginParityComponents.LoginAgreementDialog(scope, this.label, this.onDismiss, firstCallback, secondCallback, thirdCallback, fourthCallback, composer2, startRestartGroup, this.changedFlagsNext);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * This constructor fixes kind at 0 (CouponReferralShareCard). Note that scope holds a String
     * here.
     */
    public ReferralLabelLambda(s4.a_2 onDismiss, String label, String scope, String firstAction, String secondAction, String thirdAction, s4.o_2 fourthAction, int changedFlags, int changedFlagsNext) {
        this.kind = 0;
        this.onDismiss = onDismiss;
        this.label = label;
        this.scope = scope;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.changedFlags = changedFlags;
        this.changedFlagsNext = changedFlagsNext;
    }
}
