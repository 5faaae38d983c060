/*
 * Restart callback for WalletUi.WalletContentCard. It keeps the two int arguments, the
 * three-argument content slot and both flag sets, and reruns the card with the Composer it is
 * given.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class WalletContentCardComposable implements Function2 {

    public final int first;

    public final int second;

    public final Function3 content;

    public final int changedFlags;

    public final int defaultFlags;

    public WalletContentCardComposable(
        int first,
        int second,
        Function3 content,
        int changedFlags,
        int defaultFlags
    ) {
        this.first = first;
        this.second = second;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer2 = (Composer) p1;
        ((Number) p2).intValue();
        // Only changedFlags gets the force bit and the update; defaultFlags pass through
        // unchanged, so parameters left at their defaults stay defaulted on the rerun.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        WalletUi.WalletContentCard(
            this.first, this.second, this.content, $composer2, updateChangedFlags,
            this.defaultFlags
        );
        return Unit.INSTANCE;
    }
}
