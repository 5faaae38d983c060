/*
 * Restartable composition slot that draws the share selection header again. When the Compose
 * runtime invokes it with a Composer, it calls ShareSelectionHeader with the captured kind,
 * selection and running flags and the two callbacks.
 */
package com.bravador.ai.chat.share;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ChatShareActionsContent implements ComposableSlot {
    /**
     * Passed through unchanged as the first argument of ShareSelectionHeader.
     */
    public final int changedKind;
    public final ActionCallback onImage;
    public final ActionCallback onLink;
    public final boolean hasSelection;
    public final boolean imageRunning;
    public final boolean linkRunning;
    public final int changedFlags;

    public ChatShareActionsContent(int changedKind, boolean hasSelection, boolean imageRunning, boolean linkRunning, ActionCallback onImage, ActionCallback onLink, int changedFlags) {
        this.changedKind = changedKind;
        this.onImage = onImage;
        this.onLink = onLink;
        this.hasSelection = hasSelection;
        this.imageRunning = imageRunning;
        this.linkRunning = linkRunning;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer $this$ShareSelectionHeader = (Composer) obj;
        ((Integer) changed).intValue();
        // Setting bit 0 of the captured changed flags makes the header recompose instead of
        // skipping. The changed argument passed to invoke is unboxed and then ignored.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        ChatShareSelectionContentKt.ShareSelectionHeader(changedKind, hasSelection, imageRunning, linkRunning, onImage, onLink, $this$ShareSelectionHeader, $changed);
        return Unit.INSTANCE;
    }
}
