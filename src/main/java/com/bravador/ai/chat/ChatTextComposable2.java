/*
 * A restart function object that re-invokes ChatComposables2.renderTextContent with the captured
 * text, flags and default mask. Both index branches make the same call.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class ChatTextComposable2 implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final String text;
    public final int changed;
    public final int defaultMask;

    /**
     * defaultMask is passed through untouched as the last argument. It marks which optional
     * parameters take their defaults on the restarted call.
     */
    public ChatTextComposable2(String text, int changed, int defaultMask, int index) {
        this.index = index;
        this.text = text;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Index 0 and every other value run identical code, so index has no effect on the call.
        switch (this.index) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComposables2.renderTextContent(this.text, composer, flags, this.defaultMask);
                return Unit.INSTANCE;
            default:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComposables2.renderTextContent(this.text, composer, flags2, this.defaultMask);
                return Unit.INSTANCE;
        }
    }
}
