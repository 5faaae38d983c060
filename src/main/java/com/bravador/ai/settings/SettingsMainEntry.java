package com.bravador.ai.settings;

/**
 * getEntries returns constants in declaration order. Reordering changes ordinals for anything that
 * stores or indexes them.
 */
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

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
