/*
 * Stores one SkillLabel call's text, color, mode and change bits. On invocation it redraws that
 * label with the force bit set, so the restarted call runs rather than skips.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatSkillLabelUpdater implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final long color;
    public final int mode;
    public final int changed;

    /**
     * The argument order differs from the field order: mode, changed, color, then text.
     */
    public ChatSkillLabelUpdater(int mode, int changed, long color, String text) {
        this.text = text;
        this.color = color;
        this.mode = mode;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The second argument is unboxed but unused.
        Composer composer = (Composer) first;
        ((Integer) second).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ChatSkillsUiHelpers.SkillLabel(text, color, composer, mode, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
