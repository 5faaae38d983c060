/*
 * Captures every argument of CouponReferralManualEditorCard so the card can be composed again
 * later with exactly the same values. invoke does that replay, taking the composer from its first
 * argument. All fields are final, so each replay uses the values fixed when the instance was
 * built.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class CouponReferralFieldContent implements ComposableSlot {
    public final String title;
    public final String hint;
    public final ValueCallback2 onValueChange;
    public final ActionCallback onDone;
    public final ActionCallback onClear;
    public final Modifier modifier;
    public final String value;
    public final boolean isError;
    public final boolean isEnabled;
    public final ActionCallback onAction;
    /**
     * These are the change flags recorded from the original call. Every replay reuses them instead
     * of the second argument of invoke.
     */
    public final int changedFlags;

    public CouponReferralFieldContent(String title, String hint, ValueCallback2 onValueChange, ActionCallback onDone, ActionCallback onClear, Modifier modifier, String value, boolean isError, boolean isEnabled, ActionCallback onAction, int changedFlags) {
        this.title = title;
        this.hint = hint;
        this.onValueChange = onValueChange;
        this.onDone = onDone;
        this.onClear = onClear;
        this.modifier = modifier;
        this.value = value;
        this.isError = isError;
        this.isEnabled = isEnabled;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // ORs 1 into the stored flags and runs them through updateChangedFlags before handing them
        // to the card. The stored modifier is forwarded here, while
        // CouponReferralManualEditorContent2 passes null.
        CouponReferralManualEntryViewKt.CouponReferralManualEditorCard(this.title, this.hint, this.onValueChange, this.onDone, this.onClear, this.modifier, this.value, this.isError, this.isEnabled, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
