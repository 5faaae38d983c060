/*
 * Restart lambda for a skeleton bar. Compose keeps it and calls invoke to recompose that scope,
 * which replays skeletonBar with the exact arguments captured at construction. The Object-typed
 * invoke casts the Composer, unboxes the int and delegates to the typed overload.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.SolidColor;

public final class ChatComposableRecompose implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final int changedFlags;
    public final int changedFlags2;
    public final int color;
    public final Float dashOffset;
    public final int flags;
    public final float strokeWidth;
    public final SolidColor solidColor;

    public ChatComposableRecompose(float strokeWidth, Float dashOffset, int color, SolidColor solidColor, int flags, boolean enabled, int changedFlags, int changedFlags2) {
        this.strokeWidth = strokeWidth;
        this.dashOffset = dashOffset;
        this.color = color;
        this.solidColor = solidColor;
        this.flags = flags;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public void invoke(Composer composer, int changed) {
        // The incoming changed value is ignored. The captured flags get bit 0 set through
        // updateChangedFlags so the rerun is forced, and changedFlags2 is passed unchanged.
        ChatHistoryLoadingKt.skeletonBar(strokeWidth, dashOffset, color, solidColor, flags, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changedFlags2);
    }
}
