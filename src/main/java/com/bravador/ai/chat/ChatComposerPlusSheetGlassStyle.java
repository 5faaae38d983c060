/*
 * A value type with no fields whose equals, hashCode and toString are built from eight fixed alpha
 * constants, so every instance behaves as the same value.
 */
package com.bravador.ai.chat;

public final class ChatComposerPlusSheetGlassStyle {
    @Override
    public final boolean equals(Object other) {
        // Each Float.compare compares a constant with itself, so the result is true for any two
        // instances of this class and false for null or any other type.
        return this == other || other instanceof ChatComposerPlusSheetGlassStyle && Float.compare(0.18F, 0.18F) == 0
                && Float.compare(0.46F, 0.46F) == 0 && Float.compare(1.0F, 1.0F) == 0
                && Float.compare(1.0F, 1.0F) == 0 && Float.compare(1.0F, 1.0F) == 0
                && Float.compare(0.16F, 0.16F) == 0 && Float.compare(0.0F, 0.0F) == 0
                && Float.compare(0.18F, 0.18F) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds from the innermost call outward: it starts with the bits of 0.18 times 31, then
        // adds 0.46, 1.0, 1.0, 1.0, 0.16 and 0.0 in turn, multiplying by 31 after each, and
        // finally adds the bits of the last 0.18 with no multiply.
        int hash = hashStep(0.0F,
                hashStep(0.16F,
                hashStep(1.0F,
                hashStep(1.0F,
                hashStep(1.0F,
                hashStep(0.46F, Float.floatToIntBits(0.18F) * 31, 31), 31), 31), 31), 31), 31);
        return Float.floatToIntBits(0.18F) + hash;
    }

    /** One step of the data-class hash: (accumulated + the float field's bits) times the multiplier. */
    private static int hashStep(float field, int accumulated, int multiplier) {
        return (accumulated + Float.floatToIntBits(field)) * multiplier;
    }

    @Override
    public final String toString() {
        return "ChatComposerPlusSheetGlassStyle(scrimAlpha=0.18, darkScrimAlpha=0.46, sheetTopAlpha=1.0, sheetBottomAlpha=1.0, tileAlpha=1.0, borderAlpha=0.16, highlightAlpha=0.0, shadowAlpha=0.18)";
    }
}
