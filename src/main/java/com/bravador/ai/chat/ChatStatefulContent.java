/*
 * A restart function object that re-invokes renderThinkingPill with the captured model, thinking
 * level, color and click callback. It takes the Composer from the first argument.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class ChatStatefulContent implements kotlin.jvm.functions.Function2 {
    public final ChatModel model;
    public final ChatThinkingLevel thinkingLevel;
    public final long color;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changed;

    public ChatStatefulContent(ChatModel model, ChatThinkingLevel thinkingLevel, long color, kotlin.jvm.functions.Function0 onClick, int changed) {
        this.model = model;
        this.thinkingLevel = thinkingLevel;
        this.color = color;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Sets the lowest bit of the captured flags and passes them through updateChangedFlags.
        // The second argument is unboxed but unused. There is no index, so every invoke makes this
        // one call.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ChatCompactModelSheetKt.renderThinkingPill(this.model, this.thinkingLevel, this.color, this.onClick, composer, flags);
        return Unit.INSTANCE;
    }
}
