/*
 * Adjusts a window's dim. kind 0 sets the dim amount to 0.28, and any other kind sets it to 0 and
 * sets the window animation style to 0.
 */
package com.bravador.ai.savings;

import android.view.Window;

/**
 * Callback invoker for an action of type () -> Unit.
 */
public final class WindowDimAction implements kotlin.jvm.functions.Function0 {

	public final int kind;

	public final Window window;

	/**
	 * Creates a new invoker.
	 */
	public WindowDimAction(Window window, int kind) {
		this.kind = kind;
		this.window = window;
	}

	/**
	 * Executes this action.
	 */
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				Window window = this.window;
				// With a null window, either branch changes nothing and only returns Unit.
				if (window != null) {
					window.setDimAmount(0.28f);
				}
				return kotlin.Unit.INSTANCE;
			default:
				Window window0 = this.window;
				if (window0 != null) {
					window0.setDimAmount(0.00f);
				}
				if (window0 != null) {
					window0.setWindowAnimations(0);
				}
				return kotlin.Unit.INSTANCE;
		}
	}
}
