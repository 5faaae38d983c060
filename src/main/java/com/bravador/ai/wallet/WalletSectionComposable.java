/*
 * Restart callback for balance displays: it captures one WalletAccount and its change flags. Kind
 * 0 reruns WalletBalanceCard and any other kind reruns showWalletBalance with that account.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WalletSectionComposable implements Function2 {
    public final int kind;

    public final WalletAccount state;
    public final int changedFlags;

    public WalletSectionComposable(WalletAccount state, int changedFlags, int kind) {
        this.kind = kind;
        this.state = state;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer $composer2 = (Composer) p1;
        ((Number) p2).intValue();
        switch (kind) {
            case 0:
                // Both branches compute the same forced flags; only the function called differs.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                WalletParityComponentsKt.WalletBalanceCard(this.state, $composer2, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                WalletScreenKt.showWalletBalance(this.state, $composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
