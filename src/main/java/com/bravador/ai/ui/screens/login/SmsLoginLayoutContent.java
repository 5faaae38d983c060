/*
 * Restart block for UnifiedLoginAgreementRow. It carries the row's thirteen arguments and three
 * flag words, and invoke replays the call with exactly those values when the recompose scope
 * restarts.
 */
package com.bravador.ai.ui.screens.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class SmsLoginLayoutContent implements ComposableSlot {
    public final boolean $codeSent;
    public final String $phone;
    public final float $heroTop;
    public final float $heroSize;
    public final float $formTop;
    public final float $agreementTop;
    public final int $countdown;
    public final ActionCallback $onSendCode;
    public final ActionCallback $onAgreementChange;
    public final ActionCallback $onBack;
    /**
     * $agreed holds an ActionCallback, not a boolean. It is passed as the eleventh argument as it
     * stands.
     */
    public final ActionCallback $agreed;
    public final Modifier $modifier;
    public final boolean $isSending;
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    public SmsLoginLayoutContent(boolean z, String str, float f, float f2, float f3, float f4, int i, ActionCallback actionCallback, ActionCallback actionCallback2, ActionCallback actionCallback3, ActionCallback actionCallback4, Modifier modifier, boolean z2, int i2, int i3, int i4) {
        this.$codeSent = z;
        this.$phone = str;
        this.$heroTop = f;
        this.$heroSize = f2;
        this.$formTop = f3;
        this.$agreementTop = f4;
        this.$countdown = i;
        this.$onSendCode = actionCallback;
        this.$onAgreementChange = actionCallback2;
        this.$onBack = actionCallback3;
        this.$agreed = actionCallback4;
        this.$modifier = modifier;
        this.$isSending = z2;
        this.$$changed = i2;
        this.$$changed1 = i3;
        this.$$default = i4;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The parameter flags span two words. Only the first word receives the forced bit. The
        // second word goes through updateChangedFlags alone, and $$default is passed on unchanged.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        // Argument order must track UnifiedLoginAgreementRow exactly. Four floats and four
        // callbacks sit side by side, so a swapped pair still compiles but sends the wrong value
        // or callback.
        LoginParityComponents.UnifiedLoginAgreementRow(this.$codeSent, this.$phone, this.$heroTop, this.$heroSize, this.$formTop, this.$agreementTop, this.$countdown, this.$onSendCode, this.$onAgreementChange, this.$onBack, this.$agreed, this.$modifier, this.$isSending, composer, $changed, $changed1, this.$$default);
        return Unit.INSTANCE;
    }
}
