/*
 * Value type for the message list's width layout: the scroll viewport width and the maximum list
 * width, in dp. The horizontal content padding is fixed at 16 dp, so equality and hash depend only
 * on the two stored widths.
 */
package com.bravador.ai.chat;

public final class ChatMessageListViewportLayout {
    public final float scrollViewportWidthDp;
    public final float messageListMaxWidthDp;

    public ChatMessageListViewportLayout(float scrollViewportWidthDp, float messageListMaxWidthDp) {
        this.scrollViewportWidthDp = scrollViewportWidthDp;
        this.messageListMaxWidthDp = messageListMaxWidthDp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatMessageListViewportLayout)) {
            return false;
        }
        ChatMessageListViewportLayout chatMessageListViewportLayout = (ChatMessageListViewportLayout) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. The constant
        // padding comparison is always true.
        return Float.compare(this.scrollViewportWidthDp, chatMessageListViewportLayout.scrollViewportWidthDp) == 0 && Float.compare(this.messageListMaxWidthDp, chatMessageListViewportLayout.messageListMaxWidthDp) == 0 && Float.compare(16.0F, 16.0F) == 0;
    }

    @Override
    public final int hashCode() {
        int i = Float.floatToIntBits(this.scrollViewportWidthDp) * 31;
        // Boxing the float gives the same hash as floatToIntBits, so the hash is bits(viewport) *
        // 961 + bits(maxWidth) + bits(16.0).
        int hash = java.util.Objects.hashCode(this.messageListMaxWidthDp) + i * 31;
        return Float.floatToIntBits(16.0F) + hash;
    }

    @Override
    public final String toString() {
        return "ChatMessageListViewportLayout(scrollViewportWidthDp=" + this.scrollViewportWidthDp + ", messageListMaxWidthDp=" + this.messageListMaxWidthDp + ", contentHorizontalPaddingDp=16.0)";
    }
}
