/*
 * An immutable preference value: whether chat font size follows the system setting, plus a level
 * index. It uses value-based equality and hashing, and a masked copy helper.
 */
package com.bravador.ai.chat;

public final class ChatFontSizePreference {
    public final boolean followsSystem;
    public final int levelIndex;

    public ChatFontSizePreference(boolean followsSystem, int levelIndex) {
        this.followsSystem = followsSystem;
        this.levelIndex = levelIndex;
    }

    /**
     * Builds a new preference from the source and the given values. Mask bit 1 keeps the source's
     * followsSystem and bit 2 keeps its levelIndex. For example, mask 2 with followsSystem true
     * and levelIndex 9 gives true and the source's level.
     */
    public static ChatFontSizePreference copy(ChatFontSizePreference chatFontSizePreference, boolean followsSystem, int levelIndex, int mask) {
        if ((mask & 1) != 0) {
            followsSystem = chatFontSizePreference.followsSystem;
        }
        if ((mask & 2) != 0) {
            levelIndex = chatFontSizePreference.levelIndex;
        }
        // Throws NullPointerException when the source is null, even for mask 0, where no field of
        // the source is read.
        chatFontSizePreference.getClass();
        return new ChatFontSizePreference(followsSystem, levelIndex);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatFontSizePreference)) {
            return false;
        }
        ChatFontSizePreference chatFontSizePreference = (ChatFontSizePreference) obj;
        return this.followsSystem == chatFontSizePreference.followsSystem && this.levelIndex == chatFontSizePreference.levelIndex;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are Boolean's own hash values for true and false. For followsSystem true
        // and level 3, the hash is 1231 * 31 + 3 = 38164.
        return ((this.followsSystem ? 1231 : 1237) * 31) + this.levelIndex;
    }

    @Override
    public final String toString() {
        return "ChatFontSizePreference(followsSystem=" + this.followsSystem + ", levelIndex=" + this.levelIndex + ')';
    }
}
