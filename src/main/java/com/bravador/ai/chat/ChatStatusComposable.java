/*
 * Re-invokes ChatMermaidRenderer.renderMermaidPage with the render key, color, modifier, content
 * callback, label, count, enabled flag and alpha captured at construction. The changed mask gets
 * its lowest bit set through updateChangedFlags. defaultFlags is passed through unchanged.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;

public final class ChatStatusComposable implements kotlin.jvm.functions.Function2 {
    public final ChatMarkdownMermaidRenderKey state;
    public final long color;
    public final Modifier modifier;
    public final kotlin.jvm.functions.Function1 content;
    public final String label;
    public final Integer count;
    public final boolean enabled;
    public final float alpha;
    public final int changedFlags;
    public final int defaultFlags;

    public ChatStatusComposable(ChatMarkdownMermaidRenderKey state, long color, Modifier modifier, kotlin.jvm.functions.Function1 content, String label, Integer count, boolean enabled, float alpha, int changedFlags, int defaultFlags) {
        this.state = state;
        this.color = color;
        this.modifier = modifier;
        this.content = content;
        this.label = label;
        this.count = count;
        this.enabled = enabled;
        this.alpha = alpha;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ChatMermaidRenderer.renderMermaidPage(this.state, this.color, this.modifier, this.content, this.label, this.count, this.enabled, this.alpha, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
