/*
 * Captures every argument of ChatSelectableMessageText and replays the call when Compose invokes
 * it with a Composer and an Integer. The three colors are passed as the raw long values given to
 * the constructor. changedFlags gets bit 0 set and goes through updateChangedFlags, and flags is
 * passed unchanged as the last argument.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

import navigation.ComposableSlot;

public final class ChatTextComposable implements ComposableSlot {
    public final String text;
    public final Modifier modifier;
    public final long colorOne;
    public final long colorTwo;
    public final long colorThree;
    public final FontWeight fontWeight;
    public final int sizeOne;
    public final int sizeTwo;
    public final int changedFlags;
    public final int flags;

    public ChatTextComposable(String text, Modifier modifier, long colorOne, long colorTwo, long colorThree, FontWeight fontWeight, int sizeOne, int sizeTwo, int changedFlags, int flags) {
        this.text = text;
        this.modifier = modifier;
        this.colorOne = colorOne;
        this.colorTwo = colorTwo;
        this.colorThree = colorThree;
        this.fontWeight = fontWeight;
        this.sizeOne = sizeOne;
        this.sizeTwo = sizeTwo;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The Integer argument was unboxed only to check its type, so a null or non-Integer would
        // already have thrown; the call then runs with the captured text, modifier, colors, weight
        // and sizes in constructor order.
        ChatInlineTextSelectionKt.ChatSelectableMessageText(this.text, this.modifier, this.colorOne, this.colorTwo, this.colorThree, this.fontWeight, this.sizeOne, this.sizeTwo, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.flags);
        return kotlin.Unit.INSTANCE;
    }
}
