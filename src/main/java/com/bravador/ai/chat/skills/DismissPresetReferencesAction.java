/*
 * Dismisses the preset-references prompt and then submits the skill detail without them. First it
 * empties `referenceState`. Then it calls submitSkillDetail with the Ignore decision and the
 * captured resolver, callbacks, host, states, detail and tab. The whole job runs synchronously
 * inside invoke.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissPresetReferencesAction implements Function0 {
	/**
	 * The skill detail submitted, together with `tab`, on each invoke.
	 */
	public final ChatSkillDetail controller;
	public final ChatSkillsPrimaryTab tab;
	public final MutableState referenceState;
	public final PromptResolver dialogState;
	public final boolean enabled;
	public final Function1 onResult;
	public final ChatSkillsComposerContext host;
	public final MutableState detailState;
	public final MutableState selectionState;
	public final MutableState loadingState;
	public final MutableState errorState;

	public DismissPresetReferencesAction(ChatSkillDetail chatSkillDetail, ChatSkillsPrimaryTab chatSkillsPrimaryTab, MutableState referenceState, PromptResolver promptResolver, boolean enabled, Function1 onResult, ChatSkillsComposerContext chatSkillsComposerContext, MutableState detailState, MutableState selectionState, MutableState loadingState, MutableState errorState) {
		this.controller = chatSkillDetail;
		this.tab = chatSkillsPrimaryTab;
		this.referenceState = referenceState;
		this.dialogState = promptResolver;
		this.enabled = enabled;
		this.onResult = onResult;
		this.host = chatSkillsComposerContext;
		this.detailState = detailState;
		this.selectionState = selectionState;
		this.loadingState = loadingState;
		this.errorState = errorState;
	}

	@Override
	public final Object invoke() {
		MutableState mutableState = this.referenceState;
		// The state is cleared before the submit call, and that same object is passed in.
		// submitSkillDetail therefore always sees it as null.
		mutableState.setValue(null);
		PromptPresetReferencesDecision promptPresetReferencesDecision = PromptPresetReferencesDecision.Ignore;
		// Passes Ignore as the decision, followed by null and a fixed string as the last two
		// arguments. The result of submitSkillDetail is discarded.
		ChatSkillsUiKt.submitSkillDetail(this.dialogState, this.enabled, this.onResult, this.host, mutableState, this.detailState, this.selectionState, this.loadingState, this.errorState, this.controller, this.tab, promptPresetReferencesDecision, null, "");
		return Unit.INSTANCE;
	}
}
