/*
 * Re-invokes the SavingsCashbackTicket composable with a fixed set of arguments, which is how
 * Compose restarts a recompose scope. The constructor captures every parameter along with two
 * changed-flag words. invoke receives the Composer and an int, ignores the int, and forwards all
 * captured values with the first flag word adjusted.
 */
package com.bravador.ai.savings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

/**
 * Content callback implementation.
 */
public final class SavingsChipContent implements kotlin.jvm.functions.Function2 {

	public final String label;

	public final boolean selected;

	public final boolean enabled;

	public final Modifier modifier;

	public final float horizontalPadding;

	public final float verticalPadding;

	/**
	 * Both colors are packed longs, while borderColor is a boxed Color object.
	 */
	public final long backgroundColor;

	public final long contentColor;

	public final Color borderColor;

	/**
	 * These Compose changed-flag bits are captured when the instance is created and replayed on
	 * each restart.
	 */
	public final int changedFlags;

	public final int changedFlags1;

	/**
	 * Creates a new invoker.
	 */
	public SavingsChipContent(String label, boolean selected, boolean enabled, Modifier modifier, float horizontalPadding, float verticalPadding, long backgroundColor, long contentColor, Color borderColor, int changedFlags, int changedFlags1) {
		this.label = label;
		this.selected = selected;
		this.enabled = enabled;
		this.modifier = modifier;
		this.horizontalPadding = horizontalPadding;
		this.verticalPadding = verticalPadding;
		this.backgroundColor = backgroundColor;
		this.contentColor = contentColor;
		this.borderColor = borderColor;
		this.changedFlags = changedFlags;
		this.changedFlags1 = changedFlags1;
	}

	/**
	 * Invokes this slot.
	 */
	@Override
	public final Object invoke(Object p1, Object p2) {
		Composer composer = (Composer) p1;
		((Number) p2).intValue();
		int i = changedFlags;
		int i1 = changedFlags1;
		// updateChangedFlags(1 | i) sets bit 0 of the first flag word, which marks the call as
		// forced. The second flag word is passed through unchanged.
		SavingsCashbackTicket.SavingsCashbackTicket(label, selected, enabled, modifier, horizontalPadding, verticalPadding, backgroundColor, contentColor, borderColor, composer, RecomposeScopeImplKt.updateChangedFlags(1 | i), i1);
		return kotlin.Unit.INSTANCE;
	}
}
