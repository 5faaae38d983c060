/*
 * Composable slot that draws one skill's visual when the runtime calls it with a composer. The
 * stored summary, modifier and change flags are passed to SkillCardsKt, which draws either the
 * flat cover or the real icon depending on the mode fixed at construction.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import navigation.ComposableSlot;

public final class ChatSkillsContentWrapper implements ComposableSlot {
    public final int mode;
    public final ChatSkillSummary state;
    public final Modifier modifier;
    public final int changedFlags;

    public ChatSkillsContentWrapper(ChatSkillSummary chatSkillSummary, Modifier modifier, int i, int i2) {
        this.mode = i2;
        this.state = chatSkillSummary;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        // OR-ing in bit 0 before updateChangedFlags is the Compose convention that forces the
        // callee to recompose instead of skipping, which a restarted group needs.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Mode 0 draws the flat cover; any other mode draws the real icon.
        switch (this.mode) {
            case 0:
                SkillCardsKt.SkillFlatCover(this.state, this.modifier, composer, iUpdateChangedFlags);
                return kotlin.Unit.INSTANCE;
            default:
                SkillCardsKt.SkillRealIcon(this.state, this.modifier, composer, iUpdateChangedFlags);
                return kotlin.Unit.INSTANCE;
        }
    }
}
