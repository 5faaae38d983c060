/*
 * Captures every argument of chatSkillsPageContent so the skills page can be redrawn later through
 * a Function2 that takes a Composer and an integer. The constructor takes `kind` from its caller.
 * `invoke` converts the stored flag words and passes the captured values back in the composable's
 * parameter order. Several fields hold types that do not match their names, and the call relies on
 * that mapping.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatSkillsPageLambda implements Function2 {
	public final int kind;
	public final boolean enabled;
	public final int flags;
	public final int extraFlags;
	/**
	 * The following fields keep their names, but several hold other things. `navState` holds a
	 * ChatSkillTag, `controller` holds a ChatSkillDetail, `onItemClick` holds the filter, and
	 * `onClose` holds a Modifier.
	 */
	public final ChatSkillsComposerContext scope;
	public final Function1 onSelect;
	public final kotlin.jvm.functions.Function4 onFinish;
	public final Function0 onCancel;
	public final ChatSkillDetail controller;
	public final ChatSkillsPrimaryTab primaryTab;
	public final ChatSkillTag navState;
	public final Function0 onAction;
	public final ChatSkillFilter onItemClick;
	public final Modifier onClose;
	public final Function1 onFilterChange;
	public final String message;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// The first argument is cast to Composer before the switch, so a non-Composer argument
		// throws for either kind.
		Composer composer = (Composer) obj;
		switch (this.kind) {
			// Kind 0 ORs bit 0 into `flags` before updateChangedFlags and converts `extraFlags` as
			// stored. For example, flags of 4 become 5 before conversion.
			case 0:
				((Integer) obj2).getClass();
				int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
				int i2 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags);
				ChatSkillsUiKt.chatSkillsPageContent(this.enabled, this.navState, this.message, this.scope, this.onAction, this.onSelect, this.onFinish, this.onCancel, this.onClose, this.onItemClick, this.onFilterChange, this.controller, this.primaryTab, composer, i, i2);
				break;
			// Any kind other than 0 arrives here, and it makes the same call with the same
			// argument order as kind 0.
			default:
				((Integer) obj2).getClass();
				int i3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
				int i4 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags);
				ChatSkillsUiKt.chatSkillsPageContent(this.enabled, this.navState, this.message, this.scope, this.onAction, this.onSelect, this.onFinish, this.onCancel, this.onClose, this.onItemClick, this.onFilterChange, this.controller, this.primaryTab, composer, i3, i4);
				break;
		}
		return Unit.INSTANCE;
	}

	/**
	 * The parameter order differs from the field names. For example, the ChatSkillFilter goes into
	 * `onItemClick` and the Modifier goes into `onClose`, and `invoke` reads them from those
	 * fields.
	 */
	public ChatSkillsPageLambda(boolean enabled, ChatSkillTag chatSkillTag, String str, ChatSkillsComposerContext chatSkillsComposerContext, Function0 onAction, Function1 onSelect, kotlin.jvm.functions.Function4 onFinish, Function0 onCancel, Modifier modifier, ChatSkillFilter chatSkillFilter, Function1 onFilterChange, ChatSkillDetail chatSkillDetail, ChatSkillsPrimaryTab chatSkillsPrimaryTab, int flags, int extraFlags, int kind) {
		this.kind = kind;
		this.enabled = enabled;
		this.navState = chatSkillTag;
		this.message = str;
		this.scope = chatSkillsComposerContext;
		this.onAction = onAction;
		this.onSelect = onSelect;
		this.onFinish = onFinish;
		this.onCancel = onCancel;
		this.onClose = modifier;
		this.onItemClick = chatSkillFilter;
		this.onFilterChange = onFilterChange;
		this.controller = chatSkillDetail;
		this.primaryTab = chatSkillsPrimaryTab;
		this.flags = flags;
		this.extraFlags = extraFlags;
	}
}
