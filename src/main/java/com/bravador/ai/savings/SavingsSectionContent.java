/*
 * Restarts one of three hub section composables, tabs, dining or brands, with captured items,
 * label, enabled flag and click callback. kind selects the target: 0 means tabs, 1 means dining,
 * and any other value means brands. The two constructors take enabled and label in opposite order.
 * The five-argument constructor always sets kind to 0, so it can only restart the tabs section.
 */
package com.bravador.ai.savings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.List;

/**
 * Content callback implementation.
 */
public final class SavingsSectionContent implements kotlin.jvm.functions.Function2 {

	public final int kind;

	public final List items;

	public final String label;

	public final boolean enabled;

	public final kotlin.jvm.functions.Function1 onItemClick;

	public final int changedFlags;

	/**
	 * Creates a new invoker.
	 */
	public SavingsSectionContent(List items, String label, boolean enabled, kotlin.jvm.functions.Function1 onItemClick, int changedFlags) {
		this.kind = 0;
		this.items = items;
		this.label = label;
		this.enabled = enabled;
		this.onItemClick = onItemClick;
		this.changedFlags = changedFlags;
	}

	/**
	 * Creates a new invoker.
	 */
	public SavingsSectionContent(List items, boolean enabled, String label, kotlin.jvm.functions.Function1 onItemClick, int changedFlags, int kind) {
		this.kind = kind;
		this.items = items;
		this.enabled = enabled;
		this.label = label;
		this.onItemClick = onItemClick;
		this.changedFlags = changedFlags;
	}

	/**
	 * Invokes this slot.
	 */
	@Override
	public final Object invoke(Object composer, Object arg) {
		// Every branch casts the first argument to Composer and reads the int argument without
		// using it.
		switch (kind) {
			case 0:
				Composer composer0 = (Composer) composer;
				((Number) arg).intValue();
				// Arguments go in the order flags, composer, label, items, callback, enabled,
				// which differs from the constructor order. Bit 0 is set on the flags to force the
				// restart.
				SavingsTextColors.SavingsHubTabs(RecomposeScopeImplKt.updateChangedFlags(1 | changedFlags), composer0, label, items, onItemClick, enabled);
				return kotlin.Unit.INSTANCE;
			case 1:
				Composer composer1 = (Composer) composer;
				((Number) arg).intValue();
				// This branch has the same argument order and flag handling as the tabs branch.
				SavingsTextColors.SavingsHubDining(RecomposeScopeImplKt.updateChangedFlags(1 | changedFlags), composer1, label, items, onItemClick, enabled);
				return kotlin.Unit.INSTANCE;
			default:
				Composer composer2 = (Composer) composer;
				((Number) arg).intValue();
				SavingsTextColors.SavingsHubBrands(RecomposeScopeImplKt.updateChangedFlags(1 | changedFlags), composer2, label, items, onItemClick, enabled);
				return kotlin.Unit.INSTANCE;
		}
	}
}
