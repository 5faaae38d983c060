/*
 * Defers a one-argument callback by holding the callback together with a SavingsItem. Each call to
 * invoke passes that item to the callback and returns Unit.
 */
package com.bravador.ai.savings;

/**
 * Callback invoker for an action of type (a) -> Unit.
 */
public final class ActionInvoker implements kotlin.jvm.functions.Function0 {

	public final int kind;

	public final kotlin.jvm.functions.Function1 action;

	public final SavingsItem argument;

	/**
	 * Creates a new invoker.
	 */
	public ActionInvoker(kotlin.jvm.functions.Function1 action, SavingsItem argument, int kind) {
		this.kind = kind;
		this.action = action;
		this.argument = argument;
	}

	/**
	 * Executes this action.
	 */
	@Override
	public final Object invoke() {
		// Every kind, including values outside 0 to 2, takes the same path, so the stored kind has
		// no effect on what happens.
		switch (kind) {
			case 0:
				action.invoke(argument);
				return kotlin.Unit.INSTANCE;
			case 1:
				action.invoke(argument);
				return kotlin.Unit.INSTANCE;
			case 2:
				action.invoke(argument);
				return kotlin.Unit.INSTANCE;
			default:
				action.invoke(argument);
				return kotlin.Unit.INSTANCE;
		}
	}
}
