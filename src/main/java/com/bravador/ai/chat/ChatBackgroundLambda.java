/*
 * Function2 that Compose calls with a composer and an int. It re-invokes the LoadingBackground
 * composable with the captured items, spacing, color, offset and stroke width.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.SolidColor;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatBackgroundLambda implements Function2 {
    public final List items;
    public final float spacing;
    public final SolidColor color;
    public final long offset;
    public final float strokeWidth;
    public final int changedFlags;

    public ChatBackgroundLambda(List items, float spacing, SolidColor color, long offset, float strokeWidth, int changedFlags) {
        this.items = items;
        this.spacing = spacing;
        this.color = color;
        this.offset = offset;
        this.strokeWidth = strokeWidth;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object num) {
        Composer composer = (Composer) composerValue;
        ((Integer) num).getClass();
        // Sets bit 0 of the stored changed flags before updateChangedFlags, which marks this
        // re-invocation as forced, and passes the result as the composable's changed argument.
        int sLTKey = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        ChatHistoryLoadingKt.LoadingBackground(items, spacing, this.color, offset, strokeWidth, composer, sLTKey);
        return Unit.INSTANCE;
    }
}
