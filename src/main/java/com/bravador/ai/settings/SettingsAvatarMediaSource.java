/*
 * The two sources a new avatar image can come from. getEntries lists them in declaration order:
 * picker first, then camera.
 */
package com.bravador.ai.settings;

public enum SettingsAvatarMediaSource {
    PhotoPicker,
    Camera;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
