/*
 * Fixed, ordered entry lists for two settings pages, built once at class load.
 */
package com.bravador.ai.settings;

import java.util.List;

public abstract class SettingsEntryLists {
    /**
     * This spells out every constant in declaration order, so a new constant must also be added
     * here.
     */
    public static final List editProfileEntries = kotlin.collections.CollectionsKt.listOf(new SettingsEditProfileSupplementalEntry[]{SettingsEditProfileSupplementalEntry.PhoneNumber, SettingsEditProfileSupplementalEntry.WechatBinding, SettingsEditProfileSupplementalEntry.MeituanUnbind, SettingsEditProfileSupplementalEntry.DeleteAccount});
    /**
     * listOf with one element gives a single-item read-only list.
     */
    public static final List aboutEntries = kotlin.collections.CollectionsKt.listOf(SettingsAboutPrimaryEntry.Website);
}
