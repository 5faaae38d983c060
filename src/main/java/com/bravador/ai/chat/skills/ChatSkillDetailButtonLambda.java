/*
 * Draws one skill label inside a detail button's content slot by passing the shown text to
 * SkillLabel with the captured color and mode. It first works out whether the text changed, then
 * either draws or tells the composer to skip the group.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ChatSkillDetailButtonLambda implements kotlin.jvm.functions.Function3 {
    public final long color;
    public final int mode;

    public ChatSkillDetailButtonLambda(long color, int mode) {
        this.color = color;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        String text = (String) first;
        Composer composer = (Composer) second;
        int intValue = (Integer) third;
        // The bits under 6 are empty when the caller gave no change info for the text, so the
        // composer is asked and the result is recorded as 4 for changed or 2 for unchanged.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(text) ? 4 : 2;
        }
        // The body is skipped only when the bits under 0x13 equal 18 (the text reported unchanged
        // and the run not forced) and the composer also permits skipping.
        if (composer.shouldExecute((intValue & 0x13) != 18, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(18361323, intValue, -1,
                        "com.bravador.ai.chat.skills.ChatSkillDetailButton.<anonymous>.<anonymous>.<anonymous> (ChatSkillsUi.kt:1565)");
            }
            // Only the text's change bits are forwarded to SkillLabel.
            int changed = intValue & 0xe;
            ChatSkillsUiHelpers.SkillLabel(text, color, composer, mode, changed);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
