/*
 * Keeps the full argument list of one ComposerTopQuickActions call, including three int masks, so
 * Compose can run the call again with a fresh composer. invoke takes the composer and a boxed
 * Integer as plain Objects. It rebuilds the two change masks from the captured ones and passes
 * every field through unchanged.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import navigation.ActionCallback;
import navigation.ComposableSlot;

/**
 * Restart lambda that replays ComposerTopQuickActions with the arguments captured at composition. Fields
 * follow the callee's parameter order, so a new parameter there needs a matching field and
 * constructor argument here.
 */
public final class ChatComposerContent4 implements ComposableSlot {
    public final String text;
    public final boolean enabled;
    public final boolean selected;
    public final boolean busy;
    public final String secondaryText;
    public final boolean visible;
    public final boolean compact;
    public final ChatComposerHostPresentation presentation;
    public final ActionCallback onPrimaryClick;
    public final ActionCallback onSecondaryClick;
    public final ActionCallback onTertiaryClick;
    public final ActionCallback onMenuClick;
    public final ActionCallback onDismiss;
    public final Modifier modifier;
    public final boolean expanded;
    public final ActionCallback onExpand;
    public final ChatExecutionMode executionMode;
    /**
     * changed and changed1 are two separate change masks because the callee takes them as two int
     * arguments. defaults is handed over as captured, without conversion.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public ChatComposerContent4(String text, boolean enabled, boolean selected, boolean busy, String secondaryText, boolean visible, boolean compact, ChatComposerHostPresentation chatComposerHostPresentation, ActionCallback actionCallback, ActionCallback actionCallback2, ActionCallback actionCallback3, ActionCallback actionCallback4, ActionCallback actionCallback5, Modifier modifier, boolean expanded, ActionCallback actionCallback6, ChatExecutionMode chatExecutionMode, int changed, int changed1, int defaults) {
        this.text = text;
        this.enabled = enabled;
        this.selected = selected;
        this.busy = busy;
        this.secondaryText = secondaryText;
        this.visible = visible;
        this.compact = compact;
        this.presentation = chatComposerHostPresentation;
        this.onPrimaryClick = actionCallback;
        this.onSecondaryClick = actionCallback2;
        this.onTertiaryClick = actionCallback3;
        this.onMenuClick = actionCallback4;
        this.onDismiss = actionCallback5;
        this.modifier = modifier;
        this.expanded = expanded;
        this.onExpand = actionCallback6;
        this.executionMode = chatExecutionMode;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only the first mask gets its low bit set before conversion: changed 6 becomes 7 here,
        // while changed1 goes through updateChangedFlags as captured.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The argument order must match the callee: the seventeen captured values, then the
        // composer, then the two converted masks, and defaults last.
        ChatComposerCreativeImageButtonKt.ComposerTopQuickActions(this.text, this.enabled, this.selected, this.busy, this.secondaryText, this.visible, this.compact, this.presentation, this.onPrimaryClick, this.onSecondaryClick, this.onTertiaryClick, this.onMenuClick, this.onDismiss, this.modifier, this.expanded, this.onExpand, this.executionMode, composer, updateChangedFlags, updateChangedFlags2, this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
