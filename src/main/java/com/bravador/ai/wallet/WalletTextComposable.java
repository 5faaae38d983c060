/*
 * Restart callback for two text pieces with one signature. It captures the text, modifier, style,
 * packed long color and both flag sets; kind 0 reruns WalletFundsText and any other kind reruns
 * WalletSummaryText.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WalletTextComposable implements Function2 {
    public final int kind;

    public final String text;
    public final Modifier modifier;
    public final TextStyle style;
    public final long color;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * kind is the last constructor argument, after the default flags.
     */
    public WalletTextComposable(String text,
                                Modifier modifier,
                                TextStyle style,
                                long color,
                                int changedFlags,
                                int defaultFlags,
                                int kind) {
        this.kind = kind;
        this.text = text;
        this.modifier = modifier;
        this.style = style;
        this.color = color;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                // p1 must be a Composer and p2 a Number, or these casts throw.
                Composer $composer2 = (Composer) p1;
                ((Number) p2).intValue();
                // changedFlags gets the force bit and the update; defaultFlags pass untouched, so
                // parameters left at their defaults stay defaulted on the rerun.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                WalletParityComponentsKt.WalletFundsText(
                    this.text, this.modifier, this.style, this.color, $composer2,
                    updateChangedFlags, this.defaultFlags
                );
                return Unit.INSTANCE;
            default:
                Composer $composer = (Composer) p1;
                ((Number) p2).intValue();
                // Same flag handling as the first branch; only the text function differs.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                WalletParityComponentsKt.WalletSummaryText(
                    this.text, this.modifier, this.style, this.color, $composer,
                    updateChangedFlags2, this.defaultFlags
                );
                return Unit.INSTANCE;
        }
    }
}
