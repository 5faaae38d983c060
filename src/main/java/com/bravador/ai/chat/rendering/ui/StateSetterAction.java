/*
 * Writes a fixed value into a boolean MutableState: kind 0 writes true and any other kind writes
 * false, and the write makes Compose recompose whatever reads that state.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import navigation.ActionCallback;

public final class StateSetterAction implements ActionCallback {

	public final int kind;
	public final MutableState state;

	public StateSetterAction(MutableState state, int kind) {
		this.kind = kind;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				this.state.setValue(Boolean.TRUE);
				break;
			default:
				this.state.setValue(Boolean.FALSE);
				break;
		}
		return Unit.INSTANCE;
	}
}
