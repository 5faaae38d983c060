/*
 * Two-argument callback that unboxes two Floats and forwards them, with a shared
 * MutableFloatState, to one of two setOffsetAdapter helpers, returning whatever that helper
 * returns.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableFloatState;

import navigation.ComposableSlot;

public final class SheetDragHandler implements ComposableSlot {
    public final int selector;
    public final MutableFloatState state;

    public SheetDragHandler(MutableFloatState mutableFloatState, int i) {
        this.selector = i;
        this.state = mutableFloatState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Selector 0 uses the MainActivityKt$SheetChatHostOverlay$4$4$3$1$1$1 helper and any other
        // value the $1$2$1 one; both receive the same state.
        switch (this.selector) {
            case 0:
                // Unboxing throws NullPointerException if either argument is null.
                float floatValue = (Float) obj;
                float floatValue2 = (Float) obj2;
                return MainActivityKt$SheetChatHostOverlay$4$4$3$1$1$1.setOffsetAdapter(this.state, floatValue, floatValue2);
            default:
                float floatValue3 = (Float) obj;
                float floatValue4 = (Float) obj2;
                return MainActivityKt$SheetChatHostOverlay$4$4$3$1$2$1.setOffsetAdapter(this.state, floatValue3, floatValue4);
        }
    }
}
