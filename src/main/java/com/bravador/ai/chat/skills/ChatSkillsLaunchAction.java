/*
 * Zero-argument action that starts a skill-detail coroutine. Each invocation builds a
 * ChatSkillsPageContent block from the captured destination, coordinator, skill id, store,
 * callback and four UI states, then launches it in the captured scope. The call returns as soon as
 * the coroutine is scheduled, so the caller never sees its result directly.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class ChatSkillsLaunchAction implements kotlin.jvm.functions.Function0 {
    public final CoroutineScope scope;
    public final ChatSkillDetailDestination destination;
    public final ChatSkillsManagementCoordinator coordinator;
    public final String skillId;
    public final ChatSkillsStore store;
    public final kotlin.jvm.functions.Function0 onFinished;
    public final MutableState pendingState;
    public final MutableState errorState;
    public final MutableState detailState;
    public final MutableState listState;

    public ChatSkillsLaunchAction(CoroutineScope scope, ChatSkillDetailDestination destination,
            ChatSkillsManagementCoordinator coordinator, String skillId, ChatSkillsStore store, kotlin.jvm.functions.Function0 onFinished,
            MutableState pendingState, MutableState errorState, MutableState detailState, MutableState listState) {
        this.scope = scope;
        this.destination = destination;
        this.coordinator = coordinator;
        this.skillId = skillId;
        this.store = store;
        this.onFinished = onFinished;
        this.pendingState = pendingState;
        this.errorState = errorState;
        this.detailState = detailState;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        ChatSkillsUiKt$ChatSkillsPageContent$9$18$1$1 block = new ChatSkillsUiKt$ChatSkillsPageContent$9$18$1$1(
                destination, coordinator, skillId, store, onFinished, pendingState, errorState, detailState,
                listState, null);
        // With an empty context and default start, the coroutine inherits the scope's dispatcher
        // and job, and a scope already cancelled never runs the block.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        return kotlin.Unit.INSTANCE;
    }
}
