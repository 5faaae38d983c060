/*
 * Captures the arguments of one quick-action icon button, so that invoking it with a Composer
 * calls ChatComposerCreativeImageButtonKt.IconQuickActionButton again with the same values. invoke
 * casts its first argument to the Composer, ignores the second and always returns Unit.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatComposeContent implements Function2 {
    public final int icon;
    public final boolean checked;
    public final String label;
    public final int number;
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;

    public ChatComposeContent(int icon, boolean checked, String label, int number, boolean enabled, Function0 onClick, Modifier modifier, int changed) {
        this.icon = icon;
        this.checked = checked;
        this.label = label;
        this.number = number;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Sets the lowest bit of the stored change flags and normalizes them with
        // updateChangedFlags; the result becomes the last argument of the restarted call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ChatComposerCreativeImageButtonKt.IconQuickActionButton(this.icon, this.checked, this.label, this.number, this.enabled, this.onClick, this.modifier, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
