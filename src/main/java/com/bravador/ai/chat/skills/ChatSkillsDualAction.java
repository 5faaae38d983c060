/*
 * Runs one of two actions on a skill, sharing the captured scope, store, skill id, completion
 * callback and UI states. Variant 0, built by the constructor taking MutableState first, launches
 * a ChatSkillsPageContent coroutine block in the scope and returns at once without waiting.
 * Variant 1, built by the constructor taking a ChatSkillTabTarget, calls
 * ChatSkillsUiHelpers.openSkillTab with that target's section and tab.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class ChatSkillsDualAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final ChatSkillsStore store;
    public final String skillId;
    public final kotlin.jvm.functions.Function0 onFinished;
    public final MutableState pendingState;
    public final MutableState errorState;
    public final MutableState detailState;
    // A MutableState for variant 0, a ChatSkillTabTarget for variant 1.
    public final Object payload;

    public ChatSkillsDualAction(MutableState pendingState, MutableState errorState, MutableState detailState,
            MutableState payload, ChatSkillsStore store, String skillId, CoroutineScope scope, kotlin.jvm.functions.Function0 onFinished) {
        variant = 0;
        this.scope = scope;
        this.store = store;
        this.skillId = skillId;
        this.onFinished = onFinished;
        this.pendingState = pendingState;
        this.errorState = errorState;
        this.detailState = detailState;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    MutableState listState = (MutableState) this.payload;
                    // Besides the states shared with variant 1, the block also gets the list state
                    // held in payload.
                    ChatSkillsUiKt$ChatSkillsPageContent$9$7$1$1 block = new ChatSkillsUiKt$ChatSkillsPageContent$9$7$1$1(
                            store, skillId, onFinished, pendingState, errorState, detailState, listState, null);
                    // Each invoke starts a new coroutine with default start, so pressing twice
                    // launches two, and failures surface through the scope rather than through
                    // this call.
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                    break;
                }
            default:
                {
                    // This cast holds only for instances built by the second constructor.
                    ChatSkillTabTarget target = (ChatSkillTabTarget) this.payload;
                    ChatSkillsSection section = target.section;
                    ChatSkillsPrimaryTab tab = target.tab;
                    // Runs synchronously on the caller's thread, and openSkillTab also receives
                    // the scope.
                    ChatSkillsUiHelpers.openSkillTab(this.scope, pendingState, errorState, store, skillId, onFinished,
                            detailState, section, tab);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }

    public ChatSkillsDualAction(ChatSkillTabTarget payload, CoroutineScope scope, MutableState pendingState,
            MutableState errorState, ChatSkillsStore store, String skillId, kotlin.jvm.functions.Function0 onFinished,
            MutableState detailState) {
        variant = 1;
        this.payload = payload;
        this.scope = scope;
        this.pendingState = pendingState;
        this.errorState = errorState;
        this.store = store;
        this.skillId = skillId;
        this.onFinished = onFinished;
        this.detailState = detailState;
    }
}
