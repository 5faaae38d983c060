/*
 * Holds the arguments for one of two composable calls and replays them when the Compose runtime
 * invokes it with a Composer and an Integer. The constructor chosen fixes kind: the one taking the
 * callback first sets 1 and leads to CouponReferralPromotionButton, and the one taking the text
 * first sets 0 and leads to ChatImageTemplateStatus. Both branches pass the same fields in the
 * same order, with bit 0 set on changedFlags before updateChangedFlags and flags passed unchanged.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.referral.CouponReferralShareCardKt;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ChatCompactComposable implements ComposableSlot {
    /**
     * Set only by the constructors, to 0 or 1; any value other than 0 takes the default branch in
     * invoke.
     */
    public final int kind;
    public final String text;
    public final boolean enabled;
    public final Modifier modifier;
    public final String label;
    public final ActionCallback onClick;
    /**
     * The caller's changed mask, rewritten on every invoke, while flags is forwarded as is.
     */
    public final int changedFlags;
    public final int flags;

    public ChatCompactComposable(ActionCallback actionCallback, boolean enabled, Modifier modifier, String text, String label, int changedFlags, int flags) {
        this.kind = 1;
        this.onClick = actionCallback;
        this.enabled = enabled;
        this.modifier = modifier;
        this.text = text;
        this.label = label;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    public ChatCompactComposable(String text, boolean enabled, Modifier modifier, String label, ActionCallback actionCallback, int changedFlags, int flags) {
        this.kind = 0;
        this.text = text;
        this.enabled = enabled;
        this.modifier = modifier;
        this.label = label;
        this.onClick = actionCallback;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer) obj2).intValue();
                // The Integer argument is unboxed only to check its type and its value is ignored;
                // a null or non-Integer throws before the composable runs.
                ChatImageTemplatePanel.ChatImageTemplateStatus(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.flags, (Composer) obj, this.modifier, this.text, this.label, this.onClick, this.enabled);
                return kotlin.Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                CouponReferralShareCardKt.CouponReferralPromotionButton(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.flags, (Composer) obj, this.modifier, this.text, this.label, this.onClick, this.enabled);
                return kotlin.Unit.INSTANCE;
        }
    }
}
