/*
 * Captures the arguments of ChatReplySources.ChatReplySourceSummary, so that invoking it with a
 * Composer draws the summary again with the same list, callback and modifier. Both $classId
 * branches make the identical call, so the id does not change the behaviour.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatListContent implements Function2 {
    public final int $classId;
    public final List items;
    public final Function1 callback;
    public final Modifier modifier;
    public final int changed;

    public ChatListContent(List items, Function1 callback, Modifier modifier, int changed, int classId) {
        this.$classId = classId;
        this.items = items;
        this.callback = callback;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.$classId) {
            case 0:
                // Sets the lowest bit of changed and normalizes it with updateChangedFlags to form
                // the restarted call's change mask. The second invoke argument is ignored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatReplySources.ChatReplySourceSummary(this.items, this.callback, this.modifier, composer, updateChangedFlags);
                break;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatReplySources.ChatReplySourceSummary(this.items, this.callback, this.modifier, composer, updateChangedFlags2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
