/*
 * Draws a shadowed bubble for the text-selection toolbar. When Compose does not skip it, invoke
 * emits a Box whose modifier comes from ChatInteractionMenuKt.applyDropShadow, wrapped around a
 * ChatSelectionBubbleShape built from the placement's pointerUp value and the stored radius.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class ChatSelectionToolbarBubble implements ComposableSlot {
    public final float radius;
    public final ChatPlacement toolbarState;

    public ChatSelectionToolbarBubble(ChatPlacement toolbarState, float radius) {
        this.toolbarState = toolbarState;
        this.radius = radius;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int intValue = ((Integer) changedObject).intValue();
        // If the low two bits equal 2, no input changed and the body may be skipped; bit 0 asks it
        // to run anyway. With changed set to 2 and a composer that can skip, the else branch calls
        // skipToGroupEnd.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // Trace start and end sit behind the same check, so they always come in pairs.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1312067935, intValue, -1, "com.bravador.ai.chat.ChatSelectedTextToolbar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatInlineTextSelection.kt:486)");
            }
            BoxKt.Box(ChatInteractionMenuKt.applyDropShadow(Modifier.Companion, new ChatSelectionBubbleShape(this.toolbarState.pointerUp, Float.valueOf(this.radius))), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
