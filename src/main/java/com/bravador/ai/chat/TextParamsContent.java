/*
 * Restart lambda that recomposes either a LaTeX block or a text parameter field, using two stored
 * strings and the original changed flags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextParamsContent implements Function2 {
    public final int id;
    public final String label;
    public final String state2;
    public final int value;

    /**
     * value holds the caller's changed flags. label and state2 are passed on in that order to
     * either composable.
     */
    public TextParamsContent(int value, int id, String label, String state2) {
        this.id = id;
        this.label = label;
        this.state2 = state2;
        this.value = value;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Id 0 renders LaTeX, and any other id renders the text parameter field.
        switch (this.id) {
            case 0:
                ((Integer) obj2).intValue();
                // Setting bit 0 before updateChangedFlags makes the restarted call run again with
                // the flags it first received.
                ChatLatexRendererKt.renderLatexBlock(this.label, this.state2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                String str = this.state2;
                ChatComposables2.TextParamsField(this.label, str, (Composer) obj, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
