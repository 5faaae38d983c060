/*
 * Captures every argument of AppDispatchers.SettingsProfileScreen, 25 value arguments plus three
 * changed-flag words, and composes that screen when invoked with a Composer. The kind stored by
 * the constructor picks a switch branch, but both branches make the identical call, so every kind
 * renders the same. The Integer second argument is only checked for null.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatFontSizePreference;
import com.bravador.ai.home.AppearanceMode;
import com.bravador.ai.ui.screens.member.MemberUsageHubTab;
import com.bravador.ai.user.UserInfoApi;
import com.bravador.ai.user.UserProfile;

public final class SettingsProfileContent implements kotlin.jvm.functions.Function2 {
    /**
     * Taken as the last constructor argument; it selects a branch in invoke but has no effect on
     * the output.
     */
    public final int kind;
    public final boolean visible;
    /**
     * A MutableState handed to the screen as-is, so the screen and any other holder of it share
     * one value.
     */
    public final MutableState pageState;
    public final SettingsProfilePage page;
    public final MemberUsageHubTab usageHubTab;
    public final String label;
    /**
     * userInfoApi and userProfile are forwarded unchanged; nothing in this class calls them.
     */
    public final UserInfoApi userInfoApi;
    public final UserProfile userProfile;
    /**
     * This and the other Function0 and Function1 fields are stored unchanged and forwarded in
     * constructor order; none is called here.
     */
    public final kotlin.jvm.functions.Function1 onPageChange;
    public final kotlin.jvm.functions.Function0 onBack;
    public final AppearanceMode appearanceMode;
    public final kotlin.jvm.functions.Function1 onAppearanceModeChange;
    public final ChatFontSizePreference fontSizePreference;
    public final kotlin.jvm.functions.Function1 onFontSizeChange;
    /**
     * The only boolean besides visible; it is passed to the screen right before onToggleChange.
     */
    public final boolean toggleEnabled;
    public final kotlin.jvm.functions.Function1 onToggleChange;
    public final kotlin.jvm.functions.Function0 onAccountClick;
    public final kotlin.jvm.functions.Function0 onMembershipClick;
    public final kotlin.jvm.functions.Function0 onUsageClick;
    public final kotlin.jvm.functions.Function0 onAboutClick;
    public final kotlin.jvm.functions.Function1 onLanguageChange;
    public final kotlin.jvm.functions.Function0 onFeedbackClick;
    public final kotlin.jvm.functions.Function1 onTabChange;
    public final kotlin.jvm.functions.Function0 onLogout;
    public final kotlin.jvm.functions.Function0 onDeleteAccount;
    /** The sign-out an account deletion ends with. */
    public final kotlin.jvm.functions.Function0 onSignOut;
    /**
     * The three flag words go to the screen in this order, after the composer.
     */
    public final int changeFlags0;
    public final int changeFlags1;
    public final int changeFlags2;

    /**
     * The parameter order matches both the field order and SettingsProfileScreen's argument order,
     * with the three flag words and kind last.
     */
    public SettingsProfileContent(boolean visible, MutableState pageState, SettingsProfilePage page, MemberUsageHubTab usageHubTab, String label, UserInfoApi userInfoApi, UserProfile userProfile, kotlin.jvm.functions.Function1 onPageChange, kotlin.jvm.functions.Function0 onBack, AppearanceMode appearanceMode, kotlin.jvm.functions.Function1 onAppearanceModeChange, ChatFontSizePreference fontSizePreference, kotlin.jvm.functions.Function1 onFontSizeChange, boolean toggleEnabled, kotlin.jvm.functions.Function1 onToggleChange, kotlin.jvm.functions.Function0 onAccountClick, kotlin.jvm.functions.Function0 onMembershipClick, kotlin.jvm.functions.Function0 onUsageClick, kotlin.jvm.functions.Function0 onAboutClick, kotlin.jvm.functions.Function1 onLanguageChange, kotlin.jvm.functions.Function0 onFeedbackClick, kotlin.jvm.functions.Function1 onTabChange, kotlin.jvm.functions.Function0 onLogout, kotlin.jvm.functions.Function0 onDeleteAccount, kotlin.jvm.functions.Function0 onSignOut, int changeFlags0, int changeFlags1, int changeFlags2, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.pageState = pageState;
        this.page = page;
        this.usageHubTab = usageHubTab;
        this.label = label;
        this.userInfoApi = userInfoApi;
        this.userProfile = userProfile;
        this.onPageChange = onPageChange;
        this.onBack = onBack;
        this.appearanceMode = appearanceMode;
        this.onAppearanceModeChange = onAppearanceModeChange;
        this.fontSizePreference = fontSizePreference;
        this.onFontSizeChange = onFontSizeChange;
        this.toggleEnabled = toggleEnabled;
        this.onToggleChange = onToggleChange;
        this.onAccountClick = onAccountClick;
        this.onMembershipClick = onMembershipClick;
        this.onUsageClick = onUsageClick;
        this.onAboutClick = onAboutClick;
        this.onLanguageChange = onLanguageChange;
        this.onFeedbackClick = onFeedbackClick;
        this.onTabChange = onTabChange;
        this.onLogout = onLogout;
        this.onDeleteAccount = onDeleteAccount;
        this.onSignOut = onSignOut;
        this.changeFlags0 = changeFlags0;
        this.changeFlags1 = changeFlags1;
        this.changeFlags2 = changeFlags2;
    }

    /**
     * A null second argument throws NullPointerException at getClass; the Integer's value is
     * unused, and both branches read the same fields.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        // kind is read once into a local; since both branches behave alike, adding or reordering
        // cases changes nothing unless a branch's call changes.
        int kind = this.kind;
        Composer composer = (Composer) o;
        // Both variants render the same screen.
        switch (kind) {
            case 0:
                {
                    ((Integer) o1).getClass();
                    // Setting bit 0 on the first flag word before updateChangedFlags means the
                    // screen always receives that low bit on; changeFlags1 and changeFlags2 pass
                    // through without it.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changeFlags0 | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changeFlags1);
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changeFlags2);
                    // The argument order must match SettingsProfileScreen's parameter order
                    // exactly. Many of these share a type (kotlin.jvm.functions.Function0, kotlin.jvm.functions.Function1), so a swap still
                    // compiles but wires the wrong callback.
                    AppDispatchers.SettingsProfileScreen(visible, this.pageState, page, usageHubTab, label, userInfoApi, userProfile, onPageChange, onBack, appearanceMode, onAppearanceModeChange, fontSizePreference, onFontSizeChange, this.toggleEnabled, onToggleChange, onAccountClick, onMembershipClick, onUsageClick, onAboutClick, onLanguageChange, onFeedbackClick, onTabChange, onLogout, onDeleteAccount, onSignOut, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2);
                    break;
                }
            default:
                {
                    ((Integer) o1).getClass();
                    // Same flag handling as case 0; a change to one branch's call must be repeated
                    // here, or the kinds will render differently.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changeFlags0 | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changeFlags1);
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changeFlags2);
                    AppDispatchers.SettingsProfileScreen(visible, this.pageState, page, usageHubTab, label, userInfoApi, userProfile, onPageChange, onBack, appearanceMode, onAppearanceModeChange, fontSizePreference, onFontSizeChange, this.toggleEnabled, onToggleChange, onAccountClick, onMembershipClick, onUsageClick, onAboutClick, onLanguageChange, onFeedbackClick, onTabChange, onLogout, onDeleteAccount, onSignOut, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2);
                    break;
                }
        }
        // Returns kotlin.Unit.INSTANCE, the value a Kotlin function with no result produces.
        return kotlin.Unit.INSTANCE;
    }
}
