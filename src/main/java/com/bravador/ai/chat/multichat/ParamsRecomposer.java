/*
 * Replays one of two model profile pages with the arguments captured at construction, which invoke
 * hands back to MultiChatInfoPageKt together with the Composer. Both pages get the same string,
 * profile store and callback; only classId decides which page runs.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ParamsRecomposer implements ComposableSlot {
    // 0: nickname page, otherwise: avatar page
    public final int classId;
    public final String runtime;
    public final MultiChatModelProfileStore selectedModel;
    public final ActionCallback onValueChange;
    /**
     * Flag word of the captured call; invoke sets its low bit and passes it through
     * updateChangedFlags so that the replayed page recomposes instead of skipping.
     */
    public final int changed;

    /**
     * The last argument is the mode and the fourth is the flag word, so the argument order differs
     * from the field order.
     */
    public ParamsRecomposer(String string, MultiChatModelProfileStore multiChatModelProfileStore2, ActionCallback actionCallback3, int i4, int i) {
        this.classId = i;
        this.runtime = string;
        this.selectedModel = multiChatModelProfileStore2;
        this.onValueChange = actionCallback3;
        this.changed = i4;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        final int classId = this.classId;
        final Composer composer = (Composer) object;
        switch (classId) {
            case 0:
                {
                    final int i = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    MultiChatInfoPageKt.MultiChatModelNicknamePage(this.runtime, this.selectedModel, this.onValueChange, composer, i);
                    break;
                }
            default:
                {
                    final int i = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    MultiChatInfoPageKt.MultiChatModelAvatarPage(this.runtime, this.selectedModel, this.onValueChange, composer, i);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
