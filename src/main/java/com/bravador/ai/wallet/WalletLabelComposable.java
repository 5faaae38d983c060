/*
 * Restart callback shared by three wallet screen entries: kind chooses which function reruns with
 * the captured title, subtitle, selected flag and click handler. Kinds 0 and 1 both call
 * walletScreenContent with identical arguments; any other kind calls walletScreen.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WalletLabelComposable implements Function2 {
    public final int kind;

    public final String title;
    public final String subtitle;
    public final boolean selected;
    public final Function0 onClick;
    public final int changedFlags;

    /**
     * kind comes last in the constructor, and the fourth parameter, named state, is stored as
     * onClick.
     */
    public WalletLabelComposable(String title,
                                 String subtitle,
                                 boolean selected,
                                 Function0 state,
                                 int changedFlags,
                                 int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.onClick = state;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                // p1 must be the Composer and p2 a Number; any other types make these casts throw.
                Composer $composer2 = (Composer) p1;
                ((Number) p2).intValue();
                // The force bit makes the rerun redraw instead of skipping, and the update adjusts
                // the captured flags for this restart.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                WalletScreenKt.walletScreenContent(
                    this.title, this.subtitle, this.selected, this.onClick,
                    $composer2, updateChangedFlags
                );
                return Unit.INSTANCE;
            case 1:
                Composer $composer = (Composer) p1;
                ((Number) p2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                WalletScreenKt.walletScreenContent(
                    this.title, this.subtitle, this.selected, this.onClick,
                    $composer, updateChangedFlags2
                );
                return Unit.INSTANCE;
            // Every kind other than 0 or 1, negatives included, lands here.
            default:
                Composer $composer3 = (Composer) p1;
                ((Number) p2).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                WalletScreenKt.walletScreen(
                    this.title, this.subtitle, this.selected, this.onClick,
                    $composer3, updateChangedFlags3
                );
                return Unit.INSTANCE;
        }
    }
}
