/*
 * Holds the arguments for one of two small composable calls, so either can be re-run with a given
 * Composer. Kind 0 keeps a ChatSkillSummary and redraws SkillCardTags. Kind 1 keeps a Color and
 * redraws productImagePlaceholder. Both store their single value in `content`, and `invoke` casts
 * it back according to `kind`.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatSkillsBlockLambda implements Function2 {
	public final int kind;
	/**
	 * Holds a ChatSkillSummary for kind 0 or a Color for kind 1. The cast in invoke fails if the
	 * value does not match the kind.
	 */
	public final Object content;
	public final boolean enabled;
	public final int flags;
	public final int extraFlags;

	public ChatSkillsBlockLambda(ChatSkillSummary chatSkillSummary, boolean enabled, int flags, int extraFlags) {
		this.kind = 0;
		this.content = chatSkillSummary;
		this.enabled = enabled;
		this.flags = flags;
		this.extraFlags = extraFlags;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (kind) {
			case 0: {
				final ChatSkillSummary chatSkillSummary = (ChatSkillSummary) this.content;
				final Composer composer = (Composer) obj;
				((Integer) obj2).getClass();
				// Bit 0 is ORed in before updateChangedFlags, so stored flags of 0 become 1.
				// `extraFlags` is passed to SkillCardTags as stored, without that conversion.
				int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
				SkillCardsKt.SkillCardTags(chatSkillSummary, this.enabled, composer, updateChangedFlags, this.extraFlags);
				break;
			}
			default: {
				final Color tint = (Color) this.content;
				final Composer composer2 = (Composer) obj;
				((Integer) obj2).getClass();
				int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
				// Here `enabled` comes before the tint, the reverse of SkillCardTags, where the
				// summary comes first. `extraFlags` is again passed unchanged.
				com.bravador.ai.ui.screens.shopping.ProductImagePlaceholderKt.productImagePlaceholder(this.enabled, tint, composer2, updateChangedFlags2, this.extraFlags);
				break;
			}
		}
		return Unit.INSTANCE;
	}

	/**
	 * Kind 1 takes the boolean first and the Color second, and stores the Color in the same
	 * `content` field that kind 0 uses for the summary.
	 */
	public ChatSkillsBlockLambda(boolean enabled, Color tint, int flags, int extraFlags) {
		this.kind = 1;
		this.enabled = enabled;
		this.content = tint;
		this.flags = flags;
		this.extraFlags = extraFlags;
	}
}
