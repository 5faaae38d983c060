/*
 * Restart lambda that replays ChatModelIcon with the text, alpha, modifier, bold, selected and
 * maxLines captured when the original call ran. Compose calls it when that scope needs to
 * recompose.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ChatLabelComposable implements kotlin.jvm.functions.Function2 {
    public final int changedFlags;
    public final int changedFlags2;
    public final float alpha;
    public final boolean bold;
    public final Modifier modifier;
    /**
     * Boxed, so null is a legal value and is passed straight to ChatModelIcon.
     */
    public final Integer maxLines;
    public final boolean selected;
    public final String text;

    public ChatLabelComposable(String text, float alpha, Modifier modifier, boolean bold, boolean selected, Integer maxLines, int changedFlags, int changedFlags2) {
        this.text = text;
        this.alpha = alpha;
        this.modifier = modifier;
        this.bold = bold;
        this.selected = selected;
        this.maxLines = maxLines;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public void invoke(Composer composer, int changed) {
        // The passed changed value is dropped. changedFlags gains bit 0 through updateChangedFlags
        // to force the rerun, and changedFlags2 goes through as is.
        ChatModelSelectionSheetKt.ChatModelIcon(text, alpha, modifier, bold, selected, maxLines, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changedFlags2);
    }
}
