/*
 * Defines the fixed order of the main settings screen as four SettingsMainSection groups. They are
 * built once when the class initialises and shared through the static sections list.
 */
package com.bravador.ai.settings;

import java.util.List;

public abstract class SettingsSectionGroups {
    public static final List sections;

    static {
        // The groups hold 5, 3, 7 and 4 entries, 19 in all. An entry's place here sets both its
        // group and its position within it. Each section gets the same title argument.
        sections = kotlin.collections.CollectionsKt.listOf(new SettingsMainSection[]{new SettingsMainSection("", kotlin.collections.CollectionsKt.listOf(new SettingsMainEntry[]{SettingsMainEntry.EditProfile, SettingsMainEntry.MembershipPlan, SettingsMainEntry.RemainingUsage, SettingsMainEntry.Wallet, SettingsMainEntry.BravadorSpace})), new SettingsMainSection("", kotlin.collections.CollectionsKt.listOf(new SettingsMainEntry[]{SettingsMainEntry.DailySignIn, SettingsMainEntry.StudentVerification, SettingsMainEntry.InviteRewards})), new SettingsMainSection("", kotlin.collections.CollectionsKt.listOf(new SettingsMainEntry[]{SettingsMainEntry.Appearance, SettingsMainEntry.ChatFontSize, SettingsMainEntry.AppIcon, SettingsMainEntry.HomeWidgets, SettingsMainEntry.ReadAloudSettings, SettingsMainEntry.SystemSettings, SettingsMainEntry.DefaultBrowser})), new SettingsMainSection("", kotlin.collections.CollectionsKt.listOf(new SettingsMainEntry[]{SettingsMainEntry.DesktopDownload, SettingsMainEntry.FeedbackComplaint, SettingsMainEntry.CheckUpdate, SettingsMainEntry.About}))});
    }
}
