/*
 * Function2 that redraws the composer content. When Compose invokes it, it calls ComposerContent
 * with the captured text, color, line limits and callbacks, plus the composer it was given.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatComposerContentLambda implements Function2 {
    public final String text;
    public final long color;
    public final int maxLines;
    public final int minLines;
    public final Function1 onTextChange;
    public final Function0 onClick;
    /**
     * Changed-flags bitmask; invoke sets bit 0 and passes it through updateChangedFlags before
     * use.
     */
    public final int changed;
    /**
     * Default-argument mask, passed to ComposerContent unchanged.
     */
    public final int defaults;

    public ChatComposerContentLambda(String text, long color, int maxLines, int minLines, Function1 onTextChange,
            Function0 onClick, int changed, int defaults) {
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.onTextChange = onTextChange;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerValue, Object num) {
        Composer composer = (Composer) composerValue;
        ((Integer) num).getClass();
        int sLTKey = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ChatComposables2.ComposerContent(this.text, this.color, this.maxLines, this.minLines, this.onTextChange,
                this.onClick, composer, sLTKey, this.defaults);
        return Unit.INSTANCE;
    }
}
