package com.bravador.ai.settings;

import java.util.List;

public abstract class SettingsEntryLists {
    /**
     * All four supplemental entries, in declaration order.
     */
    public static final List editProfileEntries = kotlin.collections.q0.k(new SettingsEditProfileSupplementalEntry[]{SettingsEditProfileSupplementalEntry.PhoneNumber, SettingsEditProfileSupplementalEntry.WechatBinding, SettingsEditProfileSupplementalEntry.MeituanUnbind, SettingsEditProfileSupplementalEntry.DeleteAccount});
    /**
     * Built from the single Website entry.
     */
    public static final List aboutEntries = kotlin.collections.q0.j(SettingsAboutPrimaryEntry.Website);
}
