package com.bravador.ai.chat;

/**
 * finger and anchor are packed Offset values (Offset's packedValue), so they are compared, hashed and printed as
 * Offset does (its own helpers have mangled names that Java cannot call).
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
        return this.finger == chatSelectionDragSample.finger && this.anchor == chatSelectionDragSample.anchor;
    }

    @Override
    public final int hashCode() {
        // finger is weighted by 31, so swapping finger and anchor changes the hash as well as
        // equality.
        return Long.hashCode(this.anchor) + (Long.hashCode(this.finger) * 31);
    }

    @Override
    public final String toString() {
        String finger = offsetText(this.finger);
        String anchor = offsetText(this.anchor);
        return "ChatSelectionDragSample(finger=" + finger + ", anchor=" + anchor + ")";
    }

    /** Offset's text: its x and y (the high and low 32 bits) to one decimal, or Offset.Unspecified. */
    private static String offsetText(long packed) {
        float x = Float.intBitsToFloat((int) (packed >>> 32));
        float y = Float.intBitsToFloat((int) packed);
        if (Float.isNaN(x) && Float.isNaN(y)) {
            return "Offset.Unspecified";
        }
        return "Offset(" + (Math.round(x * 10f) / 10f) + ", " + (Math.round(y * 10f) / 10f) + ")";
    }
}
