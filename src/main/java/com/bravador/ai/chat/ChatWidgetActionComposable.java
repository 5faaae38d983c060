/*
 * Captures the arguments of one showActionButton call so that invoke can compose the button again
 * with the Composer it is given. These are the label, the icon, the enabled and selected state,
 * the click handler and the flags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class ChatWidgetActionComposable implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean enabled;
    public final boolean selected;
    public final ChatShowWidgetActionIcon icon;
    public final String label;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Parameters are stored by position. The String becomes label and the icon argument icon. The
     * two booleans become enabled then selected, and the Function0 becomes onClick.
     */
    public ChatWidgetActionComposable(String modelId, ChatShowWidgetActionIcon messageText, boolean userAuthenticated, boolean selected, kotlin.jvm.functions.Function0 optionId, int changedFlags, int defaultFlags) {
        this.label = modelId;
        this.icon = messageText;
        this.enabled = userAuthenticated;
        this.selected = selected;
        this.onClick = optionId;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Sets the low bit on the saved changed flags before updateChangedFlags; defaultFlags is
        // passed unchanged and changedArg is not read.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ChatShowWidgetActionsKt.showActionButton(this.label, this.icon, this.enabled, this.selected, this.onClick, composer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
