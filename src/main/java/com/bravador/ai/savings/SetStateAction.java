/*
 * Performs one small fixed operation on a single MutableState, chosen by kind. The operations are
 * setting true, false or null, reading a TTS configuration, toggling a selection, or setting a
 * flag through a helper. Any kind above 11 sets the state to false.
 */
package com.bravador.ai.savings;

import androidx.compose.runtime.MutableState;
import com.bravador.ai.chat.TencentTtsConfiguration;
import com.bravador.ai.tabbitspace.BravadorSpaceComposables2;
import com.bravador.ai.tabbitspace.BravadorSpaceSelection;

/**
 * Callback invoker for an action of type () -> Unit.
 */
public final class SetStateAction implements kotlin.jvm.functions.Function0 {

	public final int kind;

	public final MutableState state;

	/**
	 * Creates a new invoker.
	 */
	public SetStateAction(MutableState state, int kind) {
		this.kind = kind;
		this.state = state;
	}

	/**
	 * Executes this action.
	 */
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				state.setValue(Boolean.TRUE);
				return kotlin.Unit.INSTANCE;
			case 1:
				state.setValue(Boolean.FALSE);
				return kotlin.Unit.INSTANCE;
			case 2:
				state.setValue(Boolean.TRUE);
				return kotlin.Unit.INSTANCE;
			case 3:
				// Kind 3 returns the state's current value instead of Unit. The cast throws unless
				// the state holds a TencentTtsConfiguration or null.
				return (TencentTtsConfiguration) state.getValue();
			case 4:
				state.setValue(Boolean.FALSE);
				return kotlin.Unit.INSTANCE;
			case 5:
				state.setValue(Boolean.TRUE);
				return kotlin.Unit.INSTANCE;
			case 6:
				state.setValue(null);
				return kotlin.Unit.INSTANCE;
			case 7:
				state.setValue(null);
				return kotlin.Unit.INSTANCE;
			case 8:
				// The selection is rebuilt with its active flag inverted, so true yields a new
				// selection with false. A null value throws here.
				BravadorSpaceSelection current = (BravadorSpaceSelection) state.getValue();
				state.setValue(new BravadorSpaceSelection(!current.active, 2));
				return kotlin.Unit.INSTANCE;
			case 9:
				state.setValue(Boolean.FALSE);
				return kotlin.Unit.INSTANCE;
			case 10:
				// Kinds 10 and 11 pass the state to a helper instead of writing it directly, with
				// true and false respectively.
				BravadorSpaceComposables2.setFlagState(state, true);
				return kotlin.Unit.INSTANCE;
			case 11:
				BravadorSpaceComposables2.setFlagState(state, false);
				return kotlin.Unit.INSTANCE;
			default:
				state.setValue(Boolean.FALSE);
				return kotlin.Unit.INSTANCE;
		}
	}
}
