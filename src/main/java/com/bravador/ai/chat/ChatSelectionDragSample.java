package com.bravador.ai.chat;

import androidx.compose.ui.geometry.Offset;

/**
 * finger and anchor are packed Offset values, so they are compared, hashed and printed through
 * Offset's helpers rather than as raw longs.
 */
public final class ChatSelectionDragSample {
    public final long finger;
    public final long anchor;

    public ChatSelectionDragSample(long finger, long anchor) {
        this.finger = finger;
        this.anchor = anchor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatSelectionDragSample)) {
            return false;
        }
        ChatSelectionDragSample chatSelectionDragSample = (ChatSelectionDragSample) obj;
        return Offset.equals_impl0(this.finger, chatSelectionDragSample.finger) && Offset.equals_impl0(this.anchor, chatSelectionDragSample.anchor);
    }

    @Override
    public final int hashCode() {
        // finger is weighted by 31, so swapping finger and anchor changes the hash as well as
        // equality.
        return Offset.hashCode_impl(this.anchor) + (Offset.hashCode_impl(this.finger) * 31);
    }

    @Override
    public final String toString() {
        String finger = Offset.toString_impl(this.finger);
        String anchor = Offset.toString_impl(this.anchor);
        return androidx.activity.a_2.n("ChatSelectionDragSample(finger=", finger, ", anchor=", anchor, ")");
    }
}
