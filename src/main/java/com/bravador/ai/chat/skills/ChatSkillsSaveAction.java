/*
 * Launches a coroutine block built from the captured store, skill id, completion callback, pending
 * state and error state. Unlike the other launch actions here, it passes no detail or list state.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class ChatSkillsSaveAction implements kotlin.jvm.functions.Function0 {
    public final CoroutineScope scope;
    public final ChatSkillsStore store;
    public final String skillId;
    public final kotlin.jvm.functions.Function0 onFinished;
    public final MutableState pendingState;
    public final MutableState errorState;

    public ChatSkillsSaveAction(CoroutineScope scope, ChatSkillsStore store, String skillId, kotlin.jvm.functions.Function0 onFinished,
            MutableState pendingState, MutableState errorState) {
        this.scope = scope;
        this.store = store;
        this.skillId = skillId;
        this.onFinished = onFinished;
        this.pendingState = pendingState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        ChatSkillsUiKt$ChatSkillsPageContent$9$8$1$1 block = new ChatSkillsUiKt$ChatSkillsPageContent$9$8$1$1(store,
                skillId, onFinished, pendingState, errorState, null);
        // The call is fire-and-forget: invoke returns before the block runs, and no outcome is
        // returned to the caller.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        return kotlin.Unit.INSTANCE;
    }
}
