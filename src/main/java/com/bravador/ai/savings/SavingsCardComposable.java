/*
 * When invoked with a Composer, this slot renders one of two composables, picked by kind. It
 * passes along its two strings, its callback and the caller's changed flags. Kinds 0 and 1 both
 * render SavingsOrderListScreen, and any other kind renders WalletHelpButton. The instance holds
 * no state besides its constructor values, so invoking it again redraws the same content.
 */
package com.bravador.ai.savings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.wallet.WalletParityComponentsKt;

import navigation.ComposableSlot;
import navigation.ActionCallback;

public final class SavingsCardComposable implements ComposableSlot {

    public final int kind;

    public final String firstText;

    public final String secondText;

    public final ActionCallback action;

    /**
     * The caller's changed bitmask. invoke sets its low bit and then passes it through
     * updateChangedFlags before handing it to the nested composable.
     */
    public final int changedFlags;

    /**
     * The argument order differs from the field order: the fourth argument is the changed bitmask
     * and the fifth is kind.
     */
    public SavingsCardComposable(String str, String str2, ActionCallback action, int i, int i2) {

        this.kind = i2;

        this.firstText = str;

        this.secondText = str2;

        this.action = action;

        this.changedFlags = i;

    }

    /**
     * The second argument is unboxed but not used; the stored changedFlags goes to the nested call
     * instead. Returns Unit on every branch.
     */
    @Override
    public final Object invoke(Object composer, Object intValue) {

        int i = this.kind;

        Composer composer2 = (Composer) composer;

        ((Integer) intValue).intValue();

        // For example, kind 2 renders the help button with firstText, secondText and action.
        switch (i) {

            case 0:

                SavingsOrdersContent2.SavingsOrderListScreen(this.firstText, this.secondText, this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));

                break;

            case 1:

                SavingsOrdersContent2.SavingsOrderListScreen(this.firstText, this.secondText, this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));

                break;

            default:

                WalletParityComponentsKt.WalletHelpButton(this.firstText, this.secondText, this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));

                break;

        }

        return kotlin.Unit.INSTANCE;

    }

}
