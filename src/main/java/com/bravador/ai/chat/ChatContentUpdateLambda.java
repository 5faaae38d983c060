/*
 * A restart function object that re-invokes one of two ChatComposables2 content renderers. It
 * passes the captured content callback and Modifier, and takes the Composer from the first
 * argument.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

public final class ChatContentUpdateLambda implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final kotlin.jvm.functions.Function0 content;
    public final Modifier modifier;
    public final int changed;

    /**
     * The argument order differs from the field order: the changed flags and index come first, and
     * the content callback comes last.
     */
    public ChatContentUpdateLambda(int changed, int index, Modifier modifier, kotlin.jvm.functions.Function0 content) {
        this.index = index;
        this.content = content;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Index 0 renders the action content. Any other value falls to the default renderer.
        switch (this.index) {
            case 0:
                // Sets the lowest bit of the captured flags and passes them through
                // updateChangedFlags. The incoming flags argument is unboxed but ignored.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComposables2.renderActionContent(this.content, this.modifier, composer, flags);
                return Unit.INSTANCE;
            default:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComposables2.renderDefaultContent(this.content, this.modifier, composer, flags2);
                return Unit.INSTANCE;
        }
    }
}
