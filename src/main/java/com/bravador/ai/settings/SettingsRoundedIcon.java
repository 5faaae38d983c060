package com.bravador.ai.settings;

import androidx.annotation.DrawableRes;

import com.bravador.ai.DrawableResources;

/**
 * Each constant binds one drawable resource id at class initialisation. getDrawableRes returns it
 * unchanged.
 */
public enum SettingsRoundedIcon {
    Wallet(DrawableResources.settings_hugeicons_wallet),
    Wechat(DrawableResources.settings_hugeicons_wechat),
    Unlink(DrawableResources.settings_unlink),
    DailySignIn(DrawableResources.settings_hugeicons_daily_sign_in),
    Student(DrawableResources.settings_hugeicons_student),
    Folder(DrawableResources.settings_hugeicons_folder),
    Invite(DrawableResources.settings_hugeicons_invite),
    Feedback(DrawableResources.settings_hugeicons_feedback),
    Suggestion(DrawableResources.settings_hugeicons_suggestion),
    Report(DrawableResources.settings_hugeicons_report),
    Avatar(DrawableResources.settings_hugeicons_avatar),
    Nickname(DrawableResources.settings_hugeicons_nickname),
    Phone(DrawableResources.settings_hugeicons_phone),
    DeleteAccount(DrawableResources.settings_hugeicons_delete_account),
    Membership(DrawableResources.settings_hugeicons_membership),
    Usage(DrawableResources.settings_hugeicons_usage),
    Appearance(DrawableResources.settings_hugeicons_appearance),
    FontSize(DrawableResources.settings_hugeicons_font_size),
    AppIcon(DrawableResources.settings_hugeicons_app_icon),
    HomeWidget(DrawableResources.settings_hugeicons_home_widget),
    ReadAloud(DrawableResources.settings_hugeicons_read_aloud),
    SystemSettings(DrawableResources.settings_hugeicons_system),
    Desktop(DrawableResources.settings_hugeicons_desktop),
    About(DrawableResources.settings_hugeicons_about),
    Logout(DrawableResources.settings_hugeicons_logout),
    Update(DrawableResources.settings_hugeicons_update),
    Privacy(DrawableResources.settings_hugeicons_privacy),
    PersonalInfo(DrawableResources.settings_hugeicons_personal_info),
    ThirdPartyInfo(DrawableResources.settings_hugeicons_third_party_info),
    PrivacyPermissions(DrawableResources.settings_hugeicons_privacy_permissions),
    AppFiling(DrawableResources.settings_hugeicons_app_filing),
    Algorithm(DrawableResources.settings_hugeicons_algorithm),
    Terms(DrawableResources.settings_hugeicons_terms),
    Camera(DrawableResources.settings_hugeicons_camera),
    Photos(DrawableResources.settings_hugeicons_photos),
    Microphone(DrawableResources.settings_hugeicons_microphone),
    Website(DrawableResources.settings_hugeicons_website),
    Add(DrawableResources.settings_hugeicons_add),
    Cancel(DrawableResources.settings_hugeicons_cancel);

    /**
     * Built once from values(). getEntries therefore returns the same object each time instead of
     * cloning the array on every call.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int drawableRes;

    SettingsRoundedIcon(@DrawableRes int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getDrawableRes() {
        return this.drawableRes;
    }

}
