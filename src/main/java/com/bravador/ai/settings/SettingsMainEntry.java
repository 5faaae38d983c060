/*
 * All nineteen entries of the main settings list. Declaration order fixes each ordinal and the
 * order getEntries returns.
 */
package com.bravador.ai.settings;

public enum SettingsMainEntry {
    EditProfile,
    Appearance,
    ChatFontSize,
    AppIcon,
    HomeWidgets,
    SystemSettings,
    ReadAloudSettings,
    DefaultBrowser,
    MembershipPlan,
    RemainingUsage,
    Wallet,
    DailySignIn,
    StudentVerification,
    InviteRewards,
    DesktopDownload,
    BravadorSpace,
    FeedbackComplaint,
    CheckUpdate,
    About;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
