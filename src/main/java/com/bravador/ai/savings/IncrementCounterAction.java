/*
 * Adds one to a shared MutableIntState each time it is invoked, so 4 becomes 5. The kind field
 * picks a branch, but both branches do the same increment.
 */
package com.bravador.ai.savings;

import androidx.compose.runtime.MutableIntState;

/**
 * Callback invoker for an action of type () -> Unit.
 */
public final class IncrementCounterAction implements kotlin.jvm.functions.Function0 {

	public final int kind;

	public final MutableIntState counterState;

	/**
	 * Creates a new invoker.
	 */
	public IncrementCounterAction(MutableIntState counterState, int kind) {
		this.kind = kind;
		this.counterState = counterState;
	}

	/**
	 * Executes this action.
	 */
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				MutableIntState mutableIntState = this.counterState;
				// This is a separate read and write. At Integer.MAX_VALUE the int addition wraps
				// to Integer.MIN_VALUE.
				mutableIntState.setIntValue(1 + mutableIntState.getIntValue());
				return kotlin.Unit.INSTANCE;
			default:
				MutableIntState mutableIntState0 = this.counterState;
				mutableIntState0.setIntValue(1 + mutableIntState0.getIntValue());
				return kotlin.Unit.INSTANCE;
		}
	}
}
