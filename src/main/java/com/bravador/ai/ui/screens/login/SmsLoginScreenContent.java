/*
 * Restart block for SmsLoginContent, the body of the SMS login screen. The constructor captures
 * all twenty-two arguments: phone and code text, the error message, the sending, sent and agreed
 * flags, eight callbacks, three vertical offsets, the keyboard focus target and visibility, two
 * modifiers and a nested content slot, plus three flag words. invoke feeds these back, together
 * with the current Composer, when the scope restarts.
 */
package com.bravador.ai.ui.screens.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.LoginKeyboardFocusTarget;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class SmsLoginScreenContent implements ComposableSlot {
    public final String $phoneState;
    public final String $errorMessage;
    public final boolean $isSending;
    public final boolean $codeSent;
    public final String $code;
    public final boolean $agreed;
    public final ValueCallback2 $onPhoneChange;
    public final ValueCallback2 $onCodeChange;
    public final ActionCallback $onBack;
    public final ActionCallback $onSubmit;
    public final ActionCallback $onAgreementChange;
    public final ActionCallback $onLoginWithPassword;
    public final ActionCallback $onSendCode;
    public final ActionCallback $onInvite;
    public final float $heroTop;
    public final float $heroSize;
    public final float $formTop;
    public final LoginKeyboardFocusTarget $focusTarget;
    public final boolean $keyboardVisible;
    public final Modifier $modifier;
    public final Modifier $contentModifier;
    /**
     * The nested slot is handed on as an object. invoke never runs it itself.
     */
    public final ComposableSlot $content;
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;

    /**
     * Constructor parameter order, field order and the order of arguments in the replayed call
     * must all line up, because several neighbouring parameters share a type.
     */
    public SmsLoginScreenContent(String str, String str2, boolean z, boolean z2, String str3, boolean z3, ValueCallback2 valueCallback2, ValueCallback2 valueCallback22, ActionCallback actionCallback, ActionCallback actionCallback2, ActionCallback actionCallback3, ActionCallback actionCallback4, ActionCallback actionCallback5, ActionCallback actionCallback6, float f, float f2, float f3, LoginKeyboardFocusTarget loginKeyboardFocusTarget, boolean z4, Modifier modifier, Modifier modifier2, ComposableSlot composableSlot, int i, int i2, int i3) {
        this.$phoneState = str;
        this.$errorMessage = str2;
        this.$isSending = z;
        this.$codeSent = z2;
        this.$code = str3;
        this.$agreed = z3;
        this.$onPhoneChange = valueCallback2;
        this.$onCodeChange = valueCallback22;
        this.$onBack = actionCallback;
        this.$onSubmit = actionCallback2;
        this.$onAgreementChange = actionCallback3;
        this.$onLoginWithPassword = actionCallback4;
        this.$onSendCode = actionCallback5;
        this.$onInvite = actionCallback6;
        this.$heroTop = f;
        this.$heroSize = f2;
        this.$formTop = f3;
        this.$focusTarget = loginKeyboardFocusTarget;
        this.$keyboardVisible = z4;
        this.$modifier = modifier;
        this.$contentModifier = modifier2;
        this.$content = composableSlot;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$changed2 = i3;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags are spread over three ints because one int cannot hold the bits for this many
        // parameters. Only the first int gets the forced bit. There is no default mask, so every
        // parameter is supplied explicitly on replay.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
        // Two ValueCallback2 fields and six ActionCallback fields sit next to each other here.
        // Swapping any two of them would still compile but would wire the wrong handler.
        SmsLoginContentKt.SmsLoginContent(this.$phoneState, this.$errorMessage, this.$isSending, this.$codeSent, this.$code, this.$agreed, this.$onPhoneChange, this.$onCodeChange, this.$onBack, this.$onSubmit, this.$onAgreementChange, this.$onLoginWithPassword, this.$onSendCode, this.$onInvite, this.$heroTop, this.$heroSize, this.$formTop, this.$focusTarget, this.$keyboardVisible, this.$modifier, this.$contentModifier, this.$content, composer, $changed, $changed1, $changed2);
        return Unit.INSTANCE;
    }
}
