/*
 * Names the channels through which a feedback sender can be reached. Each constant is paired with
 * the lowercase string that getWireValue returns for it.
 */
package com.bravador.ai.feedback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeedbackContactType {
    Email("email"),
    Wechat("wechat"),
    Phone("phone");

    private static final EnumEntries<FeedbackContactType> entries = EnumEntriesKt.enumEntries(values());
    /**
     * Kept apart from the constant name, so renaming a constant leaves the sent value unchanged.
     */
    private final String wireValue;

    FeedbackContactType(String wireValue) {
        this.wireValue = wireValue;
    }

    public static EnumEntries<FeedbackContactType> getEntries() {
        return entries;
    }

    public final String getWireValue() {
        return this.wireValue;
    }
}
