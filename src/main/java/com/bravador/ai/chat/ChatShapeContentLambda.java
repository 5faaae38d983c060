/*
 * A two-argument Compose lambda that re-invokes ChatMeasuredActionMenu with a color, an x and y
 * offset, a width and a content lambda, all captured at construction.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatShapeContentLambda implements kotlin.jvm.functions.Function2 {
    public final long color;
    public final float offsetX;
    public final float offsetY;
    public final float width;
    public final kotlin.jvm.functions.Function2 content;
    /**
     * These are the change flags of the original call, reused on every invoke.
     */
    public final int changed;

    public ChatShapeContentLambda(long color, float offsetX, float offsetY, float width, kotlin.jvm.functions.Function2 content, int changed) {
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is read and dropped. The flags passed on are the stored ones with
        // bit 1 set, normalized by updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ChatInteractionMenuKt.ChatMeasuredActionMenu(this.color, this.offsetX, this.offsetY, this.width, this.content, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
