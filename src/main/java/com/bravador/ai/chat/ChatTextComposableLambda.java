/*
 * Draws text with a stored color and DownloadLinkFilter through ChatComposables2.renderStyledText
 * when Compose invokes it with a Composer.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class ChatTextComposableLambda implements ComposableSlot {
    /**
     * Every kind value, including 0, leads to the same renderStyledText call.
     */
    public final int kind;
    public final String text;
    public final long color;
    public final DownloadLinkFilter filter;
    public final int changedFlags;

    /**
     * All values are fixed at construction, so repeated invokes pass the same text, color and
     * filter.
     */
    public ChatTextComposableLambda(String text, long color, DownloadLinkFilter filter, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.color = color;
        this.filter = filter;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Sets the force bit on the stored flags before updateChangedFlags, so
                // renderStyledText runs on each invoke instead of being skipped.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.renderStyledText(this.text, this.color, this.filter, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.renderStyledText(this.text, this.color, this.filter, composer2, updateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
