/*
 * Resets two string states to the empty string each time it is invoked. The kind field is stored,
 * but both branches perform the same two writes.
 */
package com.bravador.ai.savings;

import androidx.compose.runtime.MutableState;

/**
 * Callback invoker for an action of type () -> Unit.
 */
public final class ClearSearchAction implements kotlin.jvm.functions.Function0 {

	public final int kind;

	public final MutableState queryState;

	public final MutableState pendingState;

	/**
	 * Creates a new invoker.
	 */
	public ClearSearchAction(int kind, MutableState queryState, MutableState pendingState) {
		this.kind = kind;
		this.queryState = queryState;
		this.pendingState = pendingState;
	}

	/**
	 * Executes this action.
	 */
	@Override
	public final Object invoke() {
		// Any kind value, 0 or otherwise, writes queryState first and then pendingState, and
		// returns Unit.
		switch (kind) {
			case 0:
				queryState.setValue("");
				pendingState.setValue("");
				return kotlin.Unit.INSTANCE;
			default:
				queryState.setValue("");
				pendingState.setValue("");
				return kotlin.Unit.INSTANCE;
		}
	}
}
