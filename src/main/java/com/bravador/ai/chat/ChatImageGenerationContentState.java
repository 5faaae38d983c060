/*
 * Three image generation content states, Placeholder, Images and Failed, exposed as a Kotlin
 * entries list in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatImageGenerationContentState {
    Placeholder,
    Images,
    Failed;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
