/*
 * Re-invokes one of two visibility composables with the captured flag, modifier and content. Kind
 * 0 calls ChatComposerTopActionsVisibility, and any other kind calls
 * ShortcutKeyboardVisibility.Content. Both get the stored flags with the lowest bit set through
 * updateChangedFlags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.bravador.ai.homev2.input.ShortcutKeyboardVisibility;
import kotlin.Unit;

public final class ChatModifierLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function2 content;
    public final int flags;
    public final Modifier modifier;
    public final boolean visible;

    /**
     * Parameter order differs from field order: visible, modifier, content and flags come first,
     * then kind.
     */
    public ChatModifierLambda(boolean visible, Modifier modifier, kotlin.jvm.functions.Function2 content, int flags, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int i = this.kind;
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        switch (i) {
            case 0:
                ChatComposerTopActionsScrollKt.ChatComposerTopActionsVisibility(this.visible, this.modifier, this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                ShortcutKeyboardVisibility.Content(this.visible, this.modifier, this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
