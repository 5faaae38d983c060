/*
 * Maps each SavingsCardTapDecision ordinal to a case number from 1 to 3 for use in switch
 * statements.
 */
package com.bravador.ai.savings;

/**
 * Switch mapping over SavingsCardTapDecision ordinals.
 */
public abstract class SavingsCardTapDecisionSwitchMap {

	public static final int[] $SwitchMap$com$bravador$ai$savings$SavingsCardTapDecision;

	static {
		// The array gets one slot per constant. Each write is guarded, so a missing constant
		// leaves its slot at 0 instead of failing class initialization.
		int[] mapping = new int[SavingsCardTapDecision.values().length];
		try {
			mapping[SavingsCardTapDecision.Ignore.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[SavingsCardTapDecision.ShowBusyToast.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[SavingsCardTapDecision.Launch.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$bravador$ai$savings$SavingsCardTapDecision = mapping;
	}
}
