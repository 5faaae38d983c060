/*
 * Restart block shared by two composables; the constructor that built it picks which one. The
 * BoxScope constructor sets kind 1, and invoke then calls LoginAgreementDialog. The String-label
 * constructor sets kind 0, and invoke calls CouponReferralShareCard. The Object-typed fields hold
 * Strings and a Function3 for kind 0 but a BoxScope and Function0 callbacks for kind 1, so each
 * cast in invoke only holds for the kind its constructor set.
 */
package com.bravador.ai.referral;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.ui.screens.login.LoginParityComponents;

import kotlin.Unit;

public final class ReferralLabelLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    /**
     * Holds a BoxScope for kind 1 and a String for kind 0.
     */
    public final Object scope;
    public final String label;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final Object firstAction;
    public final Object secondAction;
    public final Object thirdAction;
    /**
     * Holds a Function3 content lambda for kind 0 and a Function0 callback for kind 1.
     */
    public final kotlin.Function fourthAction;
    public final int changedFlags;
    /**
     * Second flags word, passed to the callee unchanged; only changedFlags gets the force bit.
     */
    public final int changedFlagsNext;

    /**
     * Sets kind 1, so invoke takes the default branch and calls the login agreement dialog.
     */
    public ReferralLabelLambda(BoxScope scope, String label, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 firstAction, kotlin.jvm.functions.Function0 secondAction, kotlin.jvm.functions.Function0 thirdAction, kotlin.jvm.functions.Function0 fourthAction, int changedFlags, int changedFlagsNext) {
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
            case 0: {
                // The callee takes onDismiss first and label second, then scope and the three
                // action fields as its four String arguments.
                String str = (String) this.scope;
                String str2 = (String) this.firstAction;
                String str3 = (String) this.secondAction;
                String str4 = (String) this.thirdAction;
                kotlin.jvm.functions.Function3 content = (kotlin.jvm.functions.Function3) this.fourthAction;
                Composer composer = (Composer) composerArg;
                // OR 1 sets the force bit so the share card runs again instead of skipping.
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CouponReferralShareCardKt.CouponReferralShareCard(this.onDismiss, this.label, str, str2, str3, str4, content, composer, startRestartGroup, this.changedFlagsNext);
                break;
            }
            default: {
                BoxScope scope = (BoxScope) this.scope;
                kotlin.jvm.functions.Function0 firstCallback = (kotlin.jvm.functions.Function0) this.firstAction;
                kotlin.jvm.functions.Function0 secondCallback = (kotlin.jvm.functions.Function0) this.secondAction;
                kotlin.jvm.functions.Function0 thirdCallback = (kotlin.jvm.functions.Function0) this.thirdAction;
                kotlin.jvm.functions.Function0 fourthCallback = (kotlin.jvm.functions.Function0) this.fourthAction;
                Composer composer2 = (Composer) composerArg;
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Arguments follow the kind 1 constructor's order, with changedFlagsNext passed
                // through as given.
                LoginParityComponents.LoginAgreementDialog(scope, this.label, this.onDismiss, firstCallback, secondCallback, thirdCallback, fourthCallback, composer2, startRestartGroup, this.changedFlagsNext);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets kind 0 and stores String values in Object fields, which invoke casts back.
     */
    public ReferralLabelLambda(kotlin.jvm.functions.Function0 onDismiss, String label, String scope, String firstAction, String secondAction, String thirdAction, kotlin.jvm.functions.Function3 fourthAction, int changedFlags, int changedFlagsNext) {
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
