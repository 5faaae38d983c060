/*
 * Supplies a value on demand, chosen by `kind`.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.ProvidableCompositionLocal;

import kotlin.jvm.functions.Function0;

public final class SkillInstallMessageAction implements Function0 {
	public final int kind;

	public SkillInstallMessageAction(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				// Kind 0 returns this fixed status message; every other kind returns null.
				return "install confirmed; detail refresh failed";
			default:
				ProvidableCompositionLocal providableCompositionLocal = SkillsPageHostKt.LocalSkillsPageState;
				return null;
		}
	}
}
