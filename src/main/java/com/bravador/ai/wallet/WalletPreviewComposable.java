/*
 * Restart callback that captures no data: kind 0 reruns WalletUi.WalletDisclosure and any other
 * kind reruns FloatingMenuKt.FloatingMenuDivider, each with the Composer it is given and the
 * stored change flags.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.dialog.FloatingMenuKt;

public final class WalletPreviewComposable implements Function2 {
    public final int kind;

    public final int changedFlags;

    /**
     * The flags come first in the constructor and kind second.
     */
    public WalletPreviewComposable(int changedFlags, int kind) {
        this.kind = kind;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object $composer, Object p2) {
        int kind = this.kind;
        Composer $composer2 = (Composer) $composer;
        ((Number) p2).intValue();
        switch (kind) {
            case 0:
                WalletUi.WalletDisclosure(
                    $composer2,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)
                );
                return Unit.INSTANCE;
            default:
                FloatingMenuKt.FloatingMenuDivider(
                    $composer2,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)
                );
                return Unit.INSTANCE;
        }
    }
}
