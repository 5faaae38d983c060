/*
 * Starts loading a skill's detail in a coroutine, but only when nothing is already recorded in
 * `detailState`. It reads the detail and origin tab from the destination holder. It resets
 * `ownerState`, then launches a coroutine block on `coroutineScope` that receives every captured
 * state and callback. The action returns Unit at once and does not wait for the coroutine.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ChatSkillDetailLoadAction implements Function0 {
	/**
	 * Supplies both the ChatSkillDetail and the ChatSkillsPrimaryTab used to build the coroutine
	 * block. These are read fresh on each invoke, not at construction.
	 */
	public final ChatSkillDetailDestination holder;
	public final CoroutineScope coroutineScope;
	public final MutableState detailState;
	public final MutableState ownerState;
	public final DefaultChatSkillsRepository itemState;
	public final String skillId;
	public final ChatSkillsStore navState;
	public final Function0 onLoad;
	public final Function1 onError;
	public final kotlin.jvm.functions.Function4 onCompleted;
	public final MutableState stateA;
	public final MutableState stateB;
	public final PromptResolver dialogState;
	public final boolean enabled;
	public final Function1 onConfirm;
	public final ChatSkillsComposerContext scopeHost;
	public final MutableState loadingState;
	public final MutableState errorState;
	public final MutableState doneState;

	public ChatSkillDetailLoadAction(ChatSkillDetailDestination chatSkillDetailDestination, CoroutineScope coroutineScope, MutableState detailState, MutableState ownerState, DefaultChatSkillsRepository defaultChatSkillsRepository, String str, ChatSkillsStore chatSkillsStore, Function0 onLoad, Function1 onError, kotlin.jvm.functions.Function4 onCompleted, MutableState stateA, MutableState stateB, PromptResolver promptResolver, boolean enabled, Function1 onConfirm, ChatSkillsComposerContext chatSkillsComposerContext, MutableState loadingState, MutableState errorState, MutableState doneState) {
		this.holder = chatSkillDetailDestination;
		this.coroutineScope = coroutineScope;
		this.detailState = detailState;
		this.ownerState = ownerState;
		this.itemState = defaultChatSkillsRepository;
		this.skillId = str;
		this.navState = chatSkillsStore;
		this.onLoad = onLoad;
		this.onError = onError;
		this.onCompleted = onCompleted;
		this.stateA = stateA;
		this.stateB = stateB;
		this.dialogState = promptResolver;
		this.enabled = enabled;
		this.onConfirm = onConfirm;
		this.scopeHost = chatSkillsComposerContext;
		this.loadingState = loadingState;
		this.errorState = errorState;
		this.doneState = doneState;
	}

	@Override
	public final Object invoke() {
		ChatSkillDetailDestination chatSkillDetailDestination = this.holder;
		ChatSkillDetail chatSkillDetail = chatSkillDetailDestination.detail;
		ChatSkillsPrimaryTab chatSkillsPrimaryTab = chatSkillDetailDestination.origin;
		MutableState mutableState = this.detailState;
		// Launching is guarded by this null check. If `detailState` holds any non-null value,
		// invoke does nothing. The value is cast to String, so the state must hold a String or
		// null.
		if (((String) mutableState.getValue()) == null) {
			MutableState mutableState2 = this.ownerState;
			// `ownerState` is cleared before the launch, and the same state object is handed to
			// the block. The coroutine therefore always starts with it null.
			mutableState2.setValue(null);
			// The literal true is passed as the block's third argument, after detail and tab. The
			// trailing null is the continuation slot of a freshly created block.
			ChatSkillsUiKt$ChatSkillsPageContent$useDetail$1 chatSkillsUiKt$ChatSkillsPageContent$useDetail$1 = new ChatSkillsUiKt$ChatSkillsPageContent$useDetail$1(chatSkillDetail, chatSkillsPrimaryTab, true, this.itemState, this.skillId, this.navState, this.onLoad, this.onError, this.onCompleted, mutableState, mutableState2, this.stateA, this.stateB, this.dialogState, this.enabled, this.onConfirm, this.scopeHost, this.loadingState, this.errorState, this.doneState, null);
			// Launched with an empty extra context and default start, so the coroutine runs under
			// the scope's own context and is scheduled immediately.
			kotlinx.coroutines.BuildersKt.launch(this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, chatSkillsUiKt$ChatSkillsPageContent$useDetail$1);
		}
		return Unit.INSTANCE;
	}
}
