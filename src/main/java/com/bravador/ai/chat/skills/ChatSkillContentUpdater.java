/*
 * Captures every argument of one SkillActionButton call so the same button can be drawn again
 * later with identical inputs. When invoked with a Composer, it re-runs
 * ChatSkillsUiHelpers.SkillActionButton with the stored values and forces the change flags, so the
 * restarted call runs its body.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ChatSkillContentUpdater implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final boolean selected;
    public final boolean enabled;
    public final ChatSkillsPalette palette;
    public final Modifier modifier;
    public final boolean loading;
    public final boolean compact;
    public final int count;
    public final kotlin.jvm.functions.Function0 onClick;
    /**
     * changed holds the caller's Compose change bits, and defaults is forwarded unchanged as the
     * last argument of SkillActionButton.
     */
    public final int changed;
    public final int defaults;

    public ChatSkillContentUpdater(String text, boolean selected, boolean enabled, ChatSkillsPalette palette,
            Modifier modifier, boolean loading, boolean compact, int count, kotlin.jvm.functions.Function0 onClick, int changed,
            int defaults) {
        this.text = text;
        this.selected = selected;
        this.enabled = enabled;
        this.palette = palette;
        this.modifier = modifier;
        this.loading = loading;
        this.compact = compact;
        this.count = count;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The second argument is only cast and its value is ignored, so a null or non-Integer
        // fails here before anything is drawn.
        Composer composer = (Composer) first;
        ((Integer) second).getClass();
        // Setting bit 0 marks the restarted call as forced, so SkillActionButton recomposes
        // instead of skipping on unchanged inputs.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ChatSkillsUiHelpers.SkillActionButton(text, selected, this.enabled, palette, modifier, loading, compact, count,
                onClick, composer, updateChangedFlags, defaults);
        return kotlin.Unit.INSTANCE;
    }
}
