/*
 * Four chat modes, each holding the wire string passed to its constructor and returned by
 * getWireValue.
 */
package com.bravador.ai.chat;

public enum ChatMode {
    Ask("ask"),
    MultiModel("multi_model"),
    /**
     * Wire values need not follow the constant name: this one and the next both end in _runtime.
     */
    ImageGeneration("image_generation_runtime"),
    MeituanCoupon("meituan_coupon_runtime");

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES;
    private final String wireValue;

    static {
        ChatMode[] modes = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(modes);
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private ChatMode(final String wireValue) {
        this.wireValue = wireValue;
    }

    public final String getWireValue() {
        return wireValue;
    }
}
