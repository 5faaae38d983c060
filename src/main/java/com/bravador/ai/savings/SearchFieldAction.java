/*
 * Handles two search-field events with a single constructor, and kind chooses which: 0 submits the
 * search, any other value handles back. The Object fields change meaning with kind. For submit
 * they are a keyboard controller, a coroutine scope and a list state, and focusedState holds the
 * typed text. For back they are a focus manager, a fallback callback and a query state, and both
 * MutableState fields hold Booleans.
 */
package com.bravador.ai.savings;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

/**
 * Callback invoker for an action of type () -> Unit.
 */
public final class SearchFieldAction implements kotlin.jvm.functions.Function0 {

	public final int kind;

	public final Object keyboardController;

	public final Object scope;

	public final MutableState focusedState;

	public final MutableState searchState;

	public final Object listState;

	/**
	 * Creates a new invoker.
	 */
	public SearchFieldAction(Object keyboardController, Object scope, MutableState focusedState, MutableState searchState, Object listState, int kind) {
		this.kind = kind;
		this.keyboardController = keyboardController;
		this.scope = scope;
		this.focusedState = focusedState;
		this.searchState = searchState;
		this.listState = listState;
	}

	/**
	 * Executes this action.
	 */
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				// Submits the trimmed input, hides the keyboard and scrolls the list.
				SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController) keyboardController;
				kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
				LazyListState lazyListState = (LazyListState) listState;
				// In this branch, focusedState holds the raw input. It is trimmed, so "  milk "
				// becomes "milk", and the result is stored in searchState.
				String query = kotlin.text.StringsKt.trim((String) focusedState.getValue()).toString();
				searchState.setValue(query);
				// A null keyboard controller only skips hiding the keyboard. The query is still
				// stored and the coroutine is still launched.
				if (softwareKeyboardController != null) {
					softwareKeyboardController.hide();
				}
				// The coroutine receives the list state and runs according to the scope's
				// dispatcher, after searchState has already been updated.
				kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SavingsHubContentKt$SavingsHubContent$4$1$1$2$3$1$1(lazyListState, null));
				return kotlin.Unit.INSTANCE;
			default:
				// Back handling: close the first open state, otherwise run the fallback action.
				FocusManager focusManager = (FocusManager) keyboardController;
				kotlin.jvm.functions.Function0 closePanels = (kotlin.jvm.functions.Function0) scope;
				MutableState queryState = (MutableState) listState;
				MutableState focusedState = this.focusedState;
				// One invocation undoes one level: a true focus flag is cleared and nothing else
				// happens on that call.
				if ((Boolean) focusedState.getValue()) {
					focusedState.setValue(Boolean.FALSE);
				} else {
					MutableState searchState = this.searchState;
					// An open search is closed by clearing both its flag and the query text before
					// focus is released.
					if ((Boolean) searchState.getValue()) {
						searchState.setValue(Boolean.FALSE);
						queryState.setValue("");
						androidx.compose.ui.focus.FocusManager.a(focusManager, false, 1, null);
					} else {
						// This is reached only when both flags are false, so the fallback runs
						// only when there is no focus and no open search to close.
						closePanels.invoke();
					}
				}
				return kotlin.Unit.INSTANCE;
		}
	}
}
