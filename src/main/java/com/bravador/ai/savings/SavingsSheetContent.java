package com.bravador.ai.savings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import java.util.Set;

/**
 * Content callback implementation.
 */
public final class SavingsSheetContent implements kotlin.jvm.functions.Function2 {

	public final int kind;

	public final SavingsConfig config;

	public final boolean visible;

	public final String title;

	public final String subtitle;

	/**
	 * The two hooks stored here and the three function fields after them are only forwarded. This
	 * class never calls them itself.
	 */
	public final kotlin.jvm.functions.Function0 onDismiss;

	public final kotlin.jvm.functions.Function1 onConfirm;

	public final Modifier modifier;

	public final Set selected;

	public final kotlin.jvm.functions.Function1 onSelect;

	public final kotlin.jvm.functions.Function1 onAction;

	public final kotlin.jvm.functions.Function0 onClose;

	public final int changedFlags;

	public final int changedFlags1;

	/**
	 * Creates a new invoker.
	 */
	public SavingsSheetContent(SavingsConfig config, boolean visible, String title, String subtitle, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function1 onConfirm, Modifier modifier, Set selected, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function1 onAction, kotlin.jvm.functions.Function0 onClose, int changedFlags, int changedFlags1, int kind) {
		this.kind = kind;
		this.config = config;
		this.visible = visible;
		this.title = title;
		this.subtitle = subtitle;
		this.onDismiss = onDismiss;
		this.onConfirm = onConfirm;
		this.modifier = modifier;
		this.selected = selected;
		this.onSelect = onSelect;
		this.onAction = onAction;
		this.onClose = onClose;
		this.changedFlags = changedFlags;
		this.changedFlags1 = changedFlags1;
	}

	/**
	 * Invokes this slot.
	 */
	@Override
	public final Object invoke(Object composer, Object arg) {
		int i = this.kind;
		// The Composer cast happens before the switch, so a first argument of the wrong type fails
		// for every kind.
		Composer composer0 = (Composer) composer;
		// kind 0 calls SavingsCatalogContent, and any other kind calls SavingsHubContent. Both
		// receive the same eleven captured values in the same order.
		switch (i) {
			case 0:
				((Number) arg).intValue();
				// Only the first flag word gets bit 0 set as the force marker. The second word
				// goes through updateChangedFlags without it.
				int update = RecomposeScopeImplKt.updateChangedFlags(1 | changedFlags);
				int update0 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
				SavingsTextColors.SavingsCatalogContent(config, visible, title, subtitle, onDismiss, onConfirm, modifier, selected, onSelect, onAction, onClose, composer0, update, update0);
				return kotlin.Unit.INSTANCE;
			default:
				((Number) arg).intValue();
				int update1 = RecomposeScopeImplKt.updateChangedFlags(1 | changedFlags);
				int update2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
				SavingsTextColors.SavingsHubContent(config, visible, title, subtitle, onDismiss, onConfirm, modifier, selected, onSelect, onAction, onClose, composer0, update1, update2);
				return kotlin.Unit.INSTANCE;
		}
	}
}
