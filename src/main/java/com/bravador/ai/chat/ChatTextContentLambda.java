/*
 * A two-argument Compose lambda that holds text, a scale, a modifier, a color and a ChatHost, and
 * passes them back to ChatTextContent when invoked with a Composer.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ChatTextContentLambda implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final float scale;
    public final Modifier modifier;
    public final long color;
    public final ChatHost host;
    public final int changed;

    public ChatTextContentLambda(String text, float scale, Modifier modifier, long color, ChatHost host, int changed) {
        this.text = text;
        this.scale = scale;
        this.modifier = modifier;
        this.color = color;
        this.host = host;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The incoming Integer is only null- and type-checked. The callee receives the stored
        // flags with bit 1 set, normalized by updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ChatComposables2.ChatTextContent(text, scale, this.modifier, color, host, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
