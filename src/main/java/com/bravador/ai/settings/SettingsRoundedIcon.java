/*
 * Binds each of thirty-nine icon constants to a drawable resource id fixed at construction, so
 * code that holds a constant gets its image through getDrawableRes without a separate lookup.
 * Every constant except Unlink uses a resource named with the settings_hugeicons_ prefix. The ids
 * come from ResourceIds, so each constant shows whatever drawable that id points to.
 */
package com.bravador.ai.settings;

import androidx.annotation.DrawableRes;

import com.bravador.ai.ResourceIds;

public enum SettingsRoundedIcon {
    Wallet(ResourceIds.settings_hugeicons_wallet),
    Wechat(ResourceIds.settings_hugeicons_wechat),
    Unlink(ResourceIds.settings_unlink),
    DailySignIn(ResourceIds.settings_hugeicons_daily_sign_in),
    Student(ResourceIds.settings_hugeicons_student),
    Folder(ResourceIds.settings_hugeicons_folder),
    Invite(ResourceIds.settings_hugeicons_invite),
    Feedback(ResourceIds.settings_hugeicons_feedback),
    Suggestion(ResourceIds.settings_hugeicons_suggestion),
    Report(ResourceIds.settings_hugeicons_report),
    Avatar(ResourceIds.settings_hugeicons_avatar),
    Nickname(ResourceIds.settings_hugeicons_nickname),
    Phone(ResourceIds.settings_hugeicons_phone),
    DeleteAccount(ResourceIds.settings_hugeicons_delete_account),
    Membership(ResourceIds.settings_hugeicons_membership),
    Usage(ResourceIds.settings_hugeicons_usage),
    Appearance(ResourceIds.settings_hugeicons_appearance),
    FontSize(ResourceIds.settings_hugeicons_font_size),
    AppIcon(ResourceIds.settings_hugeicons_app_icon),
    HomeWidget(ResourceIds.settings_hugeicons_home_widget),
    ReadAloud(ResourceIds.settings_hugeicons_read_aloud),
    SystemSettings(ResourceIds.settings_hugeicons_system),
    Desktop(ResourceIds.settings_hugeicons_desktop),
    About(ResourceIds.settings_hugeicons_about),
    Logout(ResourceIds.settings_hugeicons_logout),
    Update(ResourceIds.settings_hugeicons_update),
    Privacy(ResourceIds.settings_hugeicons_privacy),
    PersonalInfo(ResourceIds.settings_hugeicons_personal_info),
    ThirdPartyInfo(ResourceIds.settings_hugeicons_third_party_info),
    PrivacyPermissions(ResourceIds.settings_hugeicons_privacy_permissions),
    AppFiling(ResourceIds.settings_hugeicons_app_filing),
    Algorithm(ResourceIds.settings_hugeicons_algorithm),
    Terms(ResourceIds.settings_hugeicons_terms),
    Camera(ResourceIds.settings_hugeicons_camera),
    Photos(ResourceIds.settings_hugeicons_photos),
    Microphone(ResourceIds.settings_hugeicons_microphone),
    Website(ResourceIds.settings_hugeicons_website),
    Add(ResourceIds.settings_hugeicons_add),
    Cancel(ResourceIds.settings_hugeicons_cancel);

    /**
     * Built once from values(), so getEntries lists every constant in declaration order. Inserting
     * a constant in the middle shifts the ordinals of all later ones.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int drawableRes;

    SettingsRoundedIcon(@DrawableRes int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the id fixed for this constant; it never changes after construction.
     */
    public final int getDrawableRes() {
        return this.drawableRes;
    }

}
