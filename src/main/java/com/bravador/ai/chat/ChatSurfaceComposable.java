/*
 * Stores the arguments of ChatComposables2.ChatSurface so Compose can run that call again on
 * restart; invoke forwards them with the runtime's Composer and refreshed change flags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatSurfaceComposable implements kotlin.jvm.functions.Function2 {
    public final ChatActivityStatusPresentation shape;
    /**
     * A packed Compose Color value carried as a long.
     */
    public final long color;
    public final float width;
    public final float height;
    public final boolean enabled;
    public final int changedFlags;

    public ChatSurfaceComposable(final ChatActivityStatusPresentation shape, final long color, final float width, final float height, final boolean enabled, final int changedFlags) {
        this.shape = shape;
        this.color = color;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Number)o2).intValue();
        // Bit 0 forces the restarted call to recompose, and one flag word is enough for these five
        // parameters.
        final int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        ChatComposables2.ChatSurface(this.shape, this.color, this.width, this.height, this.enabled, composer, updatedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
