/*
 * Composable content lambda that builds three click handlers and hands them to
 * CouponReferralInviteeGuideContent. Each handler is kept in the composer's remembered slots and
 * rebuilt only when its inputs change: the tracking action when the ReferralTracker instance
 * differs, the primary action when label or onPrimary changes, and the secondary action when
 * onSecondary changes. Slots are matched by position, so the three rememberedValue reads must
 * happen in the same order on every composition.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

/* compiled from: CouponReferralHost.kt */
public final class CouponReferralContentLambda implements kotlin.jvm.functions.Function2 {
    public final String label;
    public final kotlin.jvm.functions.Function0 onPrimary;
    public final kotlin.jvm.functions.Function0 onSecondary;

    public CouponReferralContentLambda(String label, kotlin.jvm.functions.Function0 onPrimary, kotlin.jvm.functions.Function0 onSecondary) {
        this.label = label;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = (Integer) changedArg;
        // Runs the body unless the low two flag bits equal 2 and the composer allows skipping; for
        // example, flags 0 give (0 & 3) != 2, which is true, so the body runs.
        if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1381304394, changedFlags, -1, "com.bravador.ai.referral.CouponReferralContent.<anonymous>.<anonymous> (CouponReferralHost.kt:374)");
            }
            ReferralTracker tracker = ReferralTracker.INSTANCE;
            boolean changed = composer.changedInstance(tracker);
            Object rememberedValue = composer.rememberedValue();
            // The handler is rebuilt when the tracker instance changed or the slot is still empty
            // on the first composition; otherwise the stored one is reused.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new CouponReferralTrackingAction(tracker);
                composer.updateRememberedValue(rememberedValue);
            }
            kotlin.jvm.functions.Function0 trackingAction = (kotlin.jvm.functions.Function0) rememberedValue;
            String label = this.label;
            boolean changed2 = composer.changed(label);
            kotlin.jvm.functions.Function0 action = this.onPrimary;
            // Uses a bitwise OR instead of || so that both changed() calls always run, and each
            // records its value in the slot table.
            boolean changed3 = composer.changed(action) | changed2;
            Object rememberedValue2 = composer.rememberedValue();
            if (changed3 || rememberedValue2 == Composer.Companion.getEmpty()) {
                // The primary handler captures the current label and onPrimary, so it is replaced
                // whenever either of them changes.
                rememberedValue2 = new ApiRequest(1, label, action);
                composer.updateRememberedValue(rememberedValue2);
            }
            kotlin.jvm.functions.Function0 primaryAction = (kotlin.jvm.functions.Function0) rememberedValue2;
            kotlin.jvm.functions.Function0 secondaryCallback = this.onSecondary;
            boolean changed4 = composer.changed(secondaryCallback);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed4 || rememberedValue3 == Composer.Companion.getEmpty()) {
                // The secondary handler wraps only onSecondary, so its slot depends on that one
                // callback.
                rememberedValue3 = new CouponReferralClickHandler(secondaryCallback, 2);
                composer.updateRememberedValue(rememberedValue3);
            }
            kotlin.jvm.functions.Function0 secondaryAction = (kotlin.jvm.functions.Function0) rememberedValue3;
            // Changed flags of 0 give the callee no hints, so it compares its own parameters to
            // decide whether to skip.
            CouponReferralHostKt.CouponReferralInviteeGuideContent(trackingAction, primaryAction, secondaryAction, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed and skipping is allowed, so the previous output is kept as it is.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
