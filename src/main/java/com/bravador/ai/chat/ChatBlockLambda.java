/*
 * Re-runs one of two composables with a visibility flag and a content callback, chosen by kind.
 * Kind 0 renders quick actions through renderQuickActions, and any other kind renders
 * ReadAloudAutoReadCard. Each call passes the captured flags with the lowest bit set through
 * updateChangedFlags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.bravador.ai.settings.ReadAloudSettingsScreenKt;
import kotlin.Unit;

public final class ChatBlockLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 content;
    public final int flags;
    public final boolean visible;

    public ChatBlockLambda(boolean visible, kotlin.jvm.functions.Function1 content, int flags, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int i = this.kind;
        Composer composer2 = (Composer) composer;
        Integer num = (Integer) changed;
        switch (i) {
            case 0:
                // This is only a null check: a null changed argument throws here before anything
                // renders, and its value is never used.
                num.getClass();
                ChatWechatQuickActions.renderQuickActions(this.visible, this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                // Unboxing gives the same null check for the other kind.
                num.intValue();
                ReadAloudSettingsScreenKt.ReadAloudAutoReadCard(this.visible, this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
