/*
 * Function2 that Compose calls to re-run one of two button-like composables with the same captured
 * label, enabled flag, modifier, click callback and two flag words. The constructor used to build
 * the object sets kind, which decides whether ChatComposables2.TextAction or
 * WalletScreenKt.bindingAuthorizationAction runs.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.wallet.WalletScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatTextFieldLambda implements Function2 {
    /**
     * Set only by the constructor: 0 for the modifier-then-onClick constructor and 1 for the
     * onClick-then-modifier one.
     */
    public final int kind;
    public final String label;
    public final boolean enabled;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * Builds a kind 0 instance that calls TextAction. It differs from the other constructor only
     * in the order of the modifier and onClick parameters.
     */
    public ChatTextFieldLambda(String label, boolean enabled, Modifier modifier, Function0 onClick, int changedFlags, int changedFlags2) {
        this.kind = 0;
        this.label = label;
        this.enabled = enabled;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) composerValue;
                    ((Integer) changedValue).getClass();
                    // Flags come first: the forced first word, then the raw second word, then
                    // composer, modifier, label, onClick and enabled.
                    ChatComposables2.TextAction(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2, composer, modifier, label, onClick, this.enabled);
                    break;
                }
            default:
                {
                    Composer composer2 = (Composer) composerValue;
                    ((Integer) changedValue).getClass();
                    // Same argument layout as the kind 0 call, with the wallet
                    // binding-authorization action as the target.
                    WalletScreenKt.bindingAuthorizationAction(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2, composer2, modifier, label, onClick, this.enabled);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds a kind 1 instance that calls the wallet action.
     */
    public ChatTextFieldLambda(String label, boolean enabled, Function0 onClick, Modifier modifier, int changedFlags, int changedFlags2) {
        this.kind = 1;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }
}
