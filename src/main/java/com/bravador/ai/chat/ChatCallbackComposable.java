/*
 * Re-runs one of three composables with arguments captured at construction: each constructor fixes
 * kind at 0, 1 or 2 and decides what payload holds, and invoke switches on kind to cast payload
 * back and call the matching function. Kind 0 calls
 * ChatInteractionMenuKt.ChatInteractionMenuItemWithResource with a String label, kind 1 calls
 * ChatModelBottomSheet.SheetOption with a ComposableSlot, and any other kind calls
 * ChatShareSelectionContentKt.ShareCloseButton with a Modifier. Every branch passes the first
 * stored mask, with bit 0 set, through RecomposeScopeImplKt.updateChangedFlags and passes the
 * second stored mask unchanged.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.share.ChatShareSelectionContentKt;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ChatCallbackComposable implements ComposableSlot {
    /**
     * Set only by the constructor that was used; invoke relies on it matching payload's runtime
     * type, and a mismatch would throw ClassCastException in the cast.
     */
    public final int kind;
    public final ActionCallback onClick;
    // Label, content slot or modifier, depending on kind
    public final Object payload;
    public final int index;
    public final int changedFlags;
    public final int changedFlags2;
    public final boolean flag;

    /**
     * Kind 0 keeps the label in payload; the other arguments go to the fields shared by all three
     * kinds.
     */
    public ChatCallbackComposable(String label, int index, boolean flag, ActionCallback onClick, int changedFlags, int changedFlags2) {
        this.kind = 0;
        this.payload = label;
        this.index = index;
        this.flag = flag;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0:
                String label = (String) this.payload;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // Setting bit 0 of the change mask makes the restarted call run instead of being
                // skipped; updateChangedFlags then rewrites the per-parameter bits for this
                // restart.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatInteractionMenuKt.ChatInteractionMenuItemWithResource(label, this.index, this.flag, this.onClick, composer, updateChangedFlags, this.changedFlags2);
                return Unit.INSTANCE;
            case 1:
                ComposableSlot composableSlot = (ComposableSlot) this.payload;
                Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatModelBottomSheet.SheetOption(this.onClick, this.index, this.flag, composableSlot, composer2, updateChangedFlags2, this.changedFlags2);
                return Unit.INSTANCE;
            // Reached for kind 2, the only other value a constructor assigns.
            default:
                Modifier modifier = (Modifier) this.payload;
                Composer composer3 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatShareSelectionContentKt.ShareCloseButton(this.onClick, modifier, this.flag, this.index, composer3, updateChangedFlags3, this.changedFlags2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 1 keeps the content slot in payload, which invoke passes to SheetOption as its fourth
     * argument.
     */
    public ChatCallbackComposable(ActionCallback onClick, int index, boolean flag, ComposableSlot content, int changedFlags, int changedFlags2) {
        this.kind = 1;
        this.onClick = onClick;
        this.index = index;
        this.flag = flag;
        this.payload = content;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Kind 2 keeps the modifier in payload; the argument order here matches the order
     * ShareCloseButton receives them.
     */
    public ChatCallbackComposable(ActionCallback onClick, Modifier modifier, boolean flag, int index, int changedFlags, int changedFlags2) {
        this.kind = 2;
        this.onClick = onClick;
        this.payload = modifier;
        this.flag = flag;
        this.index = index;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }
}
