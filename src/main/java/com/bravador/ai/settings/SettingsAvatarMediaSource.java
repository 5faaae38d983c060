package com.bravador.ai.settings;

/**
 * The two sources an avatar image can be picked from.
 */
public enum SettingsAvatarMediaSource {
    PhotoPicker,
    Camera;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
