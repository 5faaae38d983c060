/*
 * Stores a ChatReference and Compose change flags. When Compose invokes it with a Composer, it
 * draws that reference through one of four ChatComposables2 renderers, picked by kind. Every
 * branch passes the stored flags with the force bit set, so the chosen renderer runs rather than
 * being skipped.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class ChatComposableActionLambda implements ComposableSlot {
    /**
     * Selects the renderer: 0 is the card, 1 the row, 2 the menu, and any other value the detail
     * view.
     */
    public final int kind;
    public final ChatReference reference;
    /**
     * Change bits captured when the slot was built; each invoke derives the renderer's flags from
     * these.
     */
    public final int changedFlags;

    public ChatComposableActionLambda(ChatReference reference, int changedFlags, int kind) {
        this.kind = kind;
        this.reference = reference;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Number) changed).intValue();
        switch (kind) {
            case 0: {
                // ORing in 1 sets the force bit before updateChangedFlags prepares the value
                // handed to the renderer.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.renderReferenceCard(this.reference, composer, updateChangedFlags);
                break;
            }
            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.renderReferenceRow(this.reference, composer, updateChangedFlags);
                break;
            }
            case 2: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.renderReferenceMenu(this.reference, composer, updateChangedFlags);
                break;
            }
            // Kind 3 and any unexpected value, such as 9, both land here and show the detail view.
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.renderReferenceDetail(this.reference, composer, updateChangedFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
