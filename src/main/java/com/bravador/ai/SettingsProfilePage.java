package com.bravador.ai;

/**
 * Sixteen pages; getEntries lists them in declaration order, Main first and Debug last.
 */
public enum SettingsProfilePage {
    Main,
    EditProfile,
    AvatarEditor,
    NicknameEditor,
    MembershipPlan,
    RemainingUsage,
    Appearance,
    ChatFontSize,
    AppIcon,
    HomeWidgets,
    FeedbackComplaint,
    About,
    SystemSettings,
    ReadAloudSettings,
    BravadorSpace,
    Debug;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
