/*
 * Holds the colors of the back-to-bottom button and gives it value semantics. equals, hashCode and
 * toString cover the fixed measurements as literals and the four colors as fields. The only
 * constructor assigns the same four literals, so every instance carries identical colors, and any
 * two instances are equal with equal hashes.
 */
package com.bravador.ai.chat;

// Sizes, stroke width, elevation and shadow alpha are fixed; only the colors are stored.
public final class ChatBackToBottomButtonStyle {
    public final String containerColor;
    public final String darkContainerColor;
    public final String iconColor;
    public final String darkIconColor;

    public ChatBackToBottomButtonStyle() {
        this.containerColor = "#FFFFFF";
        this.darkContainerColor = "#FFFFFF";
        this.iconColor = "#111111";
        this.darkIconColor = "#111111";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatBackToBottomButtonStyle)) {
            return false;
        }
        ChatBackToBottomButtonStyle chatBackToBottomButtonStyle = (ChatBackToBottomButtonStyle) obj;
        // Each Float.compare term compares a constant with itself and is always true, so the
        // result depends on the four color strings alone.
        return Float.compare(1.8f, 1.8f) == 0 && this.containerColor.equals(chatBackToBottomButtonStyle.containerColor) && this.darkContainerColor.equals(chatBackToBottomButtonStyle.darkContainerColor) && this.iconColor.equals(chatBackToBottomButtonStyle.iconColor) && this.darkIconColor.equals(chatBackToBottomButtonStyle.darkIconColor) && Float.compare(0.22f, 0.22f) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the fixed constants and three colors through hashStep with multiplier 31, and int
        // overflow wraps harmlessly. Equal colors always give equal hashes, which matches equals.
        int hash = hashStep(hashStep(hashStep(((Float.floatToIntBits(1.8f) + 1466920) * 31 + 8) * 31, 31, this.containerColor), 31, this.darkContainerColor), 31, this.iconColor);
        int i = ((this.darkIconColor.hashCode() + hash) * 31 + 4) * 31;
        return Float.floatToIntBits(0.22f) + i;
    }

    /** One step of the data-class hash: (accumulated + the field's hash) times the multiplier. */
    private static int hashStep(int accumulated, int multiplier, String field) {
        return (accumulated + field.hashCode()) * multiplier;
    }

    @Override
    public final String toString() {
        return "ChatBackToBottomButtonStyle(touchTargetSizeDp=48, visualSizeDp=38, iconSizeDp=14, iconStrokeWidthDp=1.8, bottomPaddingDp=8, containerColor=" + this.containerColor + ", darkContainerColor=" + this.darkContainerColor + ", iconColor=" + this.iconColor + ", darkIconColor=" + this.darkIconColor + ", shadowElevationDp=4, shadowAlpha=0.22)";
    }
}
