/*
 * Launches one of two skill-page coroutines on a captured scope and returns Unit without waiting.
 * Each constructor fixes `kind` and fills the shared fields. `stateRef` holds a MutableState for
 * kind 0 and a DefaultChatSkillsRepository for kind 1. Kind 0 passes the destination holder whole
 * into its block, while kind 1 first unpacks the holder's detail and origin tab. Both blocks
 * receive the same store, callback, coordinator and six states.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class ChatSkillsPageLaunchAction implements Function0 {
	public final int kind;
	public final ChatSkillDetailDestination holder;
	public final CoroutineScope coroutineScope;
	/**
	 * Its type depends on the constructor: a MutableState for kind 0, or the repository for kind
	 * 1. `invoke` casts it according to `kind`, so the two must agree.
	 */
	public final Object stateRef;
	public final String skillKey;
	public final ChatSkillsStore navState;
	public final Function0 onAction;
	public final ChatSkillsManagementCoordinator plazaState;
	public final MutableState stateA;
	public final MutableState stateB;
	public final MutableState stateC;
	public final MutableState stateD;
	public final MutableState stateE;
	public final MutableState stateF;

	/**
	 * Kind 0 takes the scope first, then the holder and coordinator, and the extra MutableState
	 * last. The value is stored in `stateRef`.
	 */
	public ChatSkillsPageLaunchAction(CoroutineScope coroutineScope, ChatSkillDetailDestination chatSkillDetailDestination, ChatSkillsManagementCoordinator chatSkillsManagementCoordinator, String str, ChatSkillsStore chatSkillsStore, Function0 onAction, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF, MutableState stateRef) {
		this.kind = 0;
		this.coroutineScope = coroutineScope;
		this.holder = chatSkillDetailDestination;
		this.plazaState = chatSkillsManagementCoordinator;
		this.skillKey = str;
		this.navState = chatSkillsStore;
		this.onAction = onAction;
		this.stateA = stateA;
		this.stateB = stateB;
		this.stateC = stateC;
		this.stateD = stateD;
		this.stateE = stateE;
		this.stateF = stateF;
		this.stateRef = stateRef;
	}

	/**
	 * Kind 1 takes the holder first and the repository third. The repository goes into `stateRef`,
	 * the slot that kind 0 uses for its MutableState.
	 */
	public ChatSkillsPageLaunchAction(ChatSkillDetailDestination chatSkillDetailDestination, CoroutineScope coroutineScope, DefaultChatSkillsRepository defaultChatSkillsRepository, String str, ChatSkillsStore chatSkillsStore, Function0 onAction, ChatSkillsManagementCoordinator chatSkillsManagementCoordinator, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF) {
		this.kind = 1;
		this.holder = chatSkillDetailDestination;
		this.coroutineScope = coroutineScope;
		this.stateRef = defaultChatSkillsRepository;
		this.skillKey = str;
		this.navState = chatSkillsStore;
		this.onAction = onAction;
		this.plazaState = chatSkillsManagementCoordinator;
		this.stateA = stateA;
		this.stateB = stateB;
		this.stateC = stateC;
		this.stateD = stateD;
		this.stateE = stateE;
		this.stateF = stateF;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				MutableState mutableState = (MutableState) this.stateRef;
				// The holder is passed whole, together with `plazaState`, before the key and
				// store. The state from `stateRef` goes last, just before the null continuation
				// slot.
				ChatSkillsUiKt$ChatSkillsPageContent$9$17$1$1 chatSkillsUiKt$ChatSkillsPageContent$9$17$1$1 = new ChatSkillsUiKt$ChatSkillsPageContent$9$17$1$1(this.holder, this.plazaState, this.skillKey, this.navState, this.onAction, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, mutableState, null);
				// Launched on the captured scope with no extra context and default start. Invoking
				// again starts another independent coroutine.
				kotlinx.coroutines.BuildersKt.launch(this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, chatSkillsUiKt$ChatSkillsPageContent$9$17$1$1);
				break;
			default:
				// Reaching this branch means the kind-1 constructor ran, so `stateRef` holds the
				// repository and this cast succeeds.
				DefaultChatSkillsRepository defaultChatSkillsRepository = (DefaultChatSkillsRepository) this.stateRef;
				ChatSkillDetailDestination chatSkillDetailDestination = this.holder;
				// Detail and origin are read from the holder at invoke time and passed separately,
				// unlike kind 0, which passes the holder itself.
				ChatSkillDetail chatSkillDetail = chatSkillDetailDestination.detail;
				ChatSkillsPrimaryTab chatSkillsPrimaryTab = chatSkillDetailDestination.origin;
				ChatSkillsUiKt$ChatSkillsPageContent$9$19$1$1 chatSkillsUiKt$ChatSkillsPageContent$9$19$1$1 = new ChatSkillsUiKt$ChatSkillsPageContent$9$19$1$1(chatSkillDetail, defaultChatSkillsRepository, this.skillKey, chatSkillsPrimaryTab, this.navState, this.onAction, this.plazaState, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, null);
				kotlinx.coroutines.BuildersKt.launch(this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, chatSkillsUiKt$ChatSkillsPageContent$9$19$1$1);
				break;
		}
		return Unit.INSTANCE;
	}
}
