/*
 * Launches a skill-detail coroutine built from the captured destination,
 * DefaultChatSkillsRepository, skill id, store and four UI states. Unlike ChatSkillsLaunchAction,
 * it carries a repository instead of a coordinator and has no completion callback.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class ChatSkillsRefreshAction implements kotlin.jvm.functions.Function0 {
    public final CoroutineScope scope;
    public final ChatSkillDetailDestination destination;
    public final DefaultChatSkillsRepository repository;
    public final String skillId;
    public final ChatSkillsStore store;
    public final MutableState pendingState;
    public final MutableState errorState;
    public final MutableState detailState;
    public final MutableState listState;

    public ChatSkillsRefreshAction(CoroutineScope scope, ChatSkillDetailDestination destination,
            DefaultChatSkillsRepository repository, String skillId, ChatSkillsStore store, MutableState pendingState,
            MutableState errorState, MutableState detailState, MutableState listState) {
        this.scope = scope;
        this.destination = destination;
        this.repository = repository;
        this.skillId = skillId;
        this.store = store;
        this.pendingState = pendingState;
        this.errorState = errorState;
        this.detailState = detailState;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        ChatSkillsUiKt$ChatSkillsPageContent$9$20$1$1 block = new ChatSkillsUiKt$ChatSkillsPageContent$9$20$1$1(
                destination, repository, skillId, store, pendingState, errorState, detailState, listState, null);
        // Returns right after scheduling, and each invoke launches an independent coroutine, so
        // repeated calls can overlap.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        return kotlin.Unit.INSTANCE;
    }
}
