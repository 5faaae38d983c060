/*
 * Starts the savings coroutine on demand. invoke builds a coroutine block from the view model, the
 * platform key and five MutableState holders, launches it in the stored scope and returns without
 * waiting. The states are handed to the block untouched, so any loading, error, result, visibility
 * or dialog updates come from the launched block, not from this class.
 */
package com.bravador.ai.savings;

import androidx.compose.runtime.MutableState;

/**
 * Callback invoker for an action of type () -> Unit.
 */
public final class LaunchSavingsAction implements kotlin.jvm.functions.Function0 {

	public final kotlinx.coroutines.CoroutineScope scope;

	public final SavingsApi viewModel;

	public final String platformKey;

	public final MutableState loadingState;

	public final MutableState errorState;

	public final MutableState resultState;

	public final MutableState visibleState;

	public final MutableState dialogState;

	/**
	 * Creates a new invoker.
	 */
	public LaunchSavingsAction(kotlinx.coroutines.CoroutineScope scope, SavingsApi viewModel, String platformKey, MutableState loadingState, MutableState errorState, MutableState resultState, MutableState visibleState, MutableState dialogState) {
		this.scope = scope;
		this.viewModel = viewModel;
		this.platformKey = platformKey;
		this.loadingState = loadingState;
		this.errorState = errorState;
		this.resultState = resultState;
		this.visibleState = visibleState;
		this.dialogState = dialogState;
	}

	/**
	 * Executes this action by launching the savings coroutine in the scope.
	 */
	@Override
	public final Object invoke() {
		// The trailing null fills the continuation slot of the coroutine block. launch supplies
		// the real continuation when it starts the block.
		SavingsScreenKt$SavingsScreen$4$1$2$1$1 block = new SavingsScreenKt$SavingsScreen$4$1$2$1$1(viewModel, platformKey, loadingState, errorState, resultState, visibleState, dialogState, null);
		// The scope's own context and dispatcher decide when the block runs. Each invoke launches
		// a new, independent coroutine.
		kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
		return kotlin.Unit.INSTANCE;
	}
}
