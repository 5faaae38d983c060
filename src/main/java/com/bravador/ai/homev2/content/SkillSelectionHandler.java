/*
 * Receives a PromptExecutionIntent as a Function1 and forwards it, with the captured bridge owner
 * and MutableState, to ChatContentKt.selectPromptIntent for kind 0 or applyPromptIntent for any
 * other kind. An argument of another type fails the cast with ClassCastException before either
 * call runs.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.skills.PromptExecutionIntent;

public final class SkillSelectionHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final HomeV2ChatContentBridge owner;
    public final MutableState state;

    public SkillSelectionHandler(HomeV2ChatContentBridge homeV2ChatContentBridge, MutableState mutableState, int kind) {
        this.kind = kind;
        this.owner = homeV2ChatContentBridge;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        PromptExecutionIntent intent;
        PromptExecutionIntent intent2;
        switch (this.kind) {
            case 0:
                intent2 = (PromptExecutionIntent) obj;
                return ChatContentKt.selectPromptIntent(this.owner, this.state, intent2);
            default:
                intent = (PromptExecutionIntent) obj;
                return ChatContentKt.applyPromptIntent(this.owner, this.state, intent);
        }
    }
}
