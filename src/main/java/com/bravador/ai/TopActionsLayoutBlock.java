/*
 * Captures the arguments of one of two settings composables and repeats that call when invoked
 * with a Composer and an Integer. The constructor used fixes which call runs. The one taking a
 * trailing ActionCallback sets mode 1 and repeats SettingsHomeScreen with that callback. The one
 * taking a leading SettingsMainEntry sets mode 0 and repeats SettingsEntryScreen with that entry.
 * Both share the same fields, payload holds the one value that differs, and invoke casts it back;
 * the four changedFlags words become the trailing flags of either call.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.home.AppIconOption;
import com.bravador.ai.home.AppearanceMode;
import com.bravador.ai.settings.DailySignInSettingsState;
import com.bravador.ai.settings.SettingsMainEntry;
import com.bravador.ai.user.UserProfile;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class TopActionsLayoutBlock implements ComposableSlot {
    
    // 0: payload is a SettingsMainEntry, 1: payload is an extra callback.
    public final int mode;

    /**
     * Typed Object so one field serves both modes. Its runtime type is tied to mode only through
     * which constructor filled it, and invoke relies on that pairing for its cast.
     */
    public final Object payload;
    public final UserProfile user;
    public final AppearanceMode appearanceMode;
    public final AppIconOption appIconOption;
    public final String title;
    public final String subtitle;
    public final String username;
    public final DailySignInSettingsState settings;
    /**
     * highlighted sits at a different position in each call. SettingsHomeScreen gets it after
     * extraAction, while SettingsEntryScreen gets it right after checked.
     */
    public final boolean enabled;
    public final boolean checked;
    public final boolean highlighted;
    public final ActionCallback onAppearanceClick;
    public final ActionCallback onChatFontClick;
    public final ActionCallback onAppIconClick;
    public final ActionCallback onHomeWidgetsClick;
    public final ActionCallback onSystemClick;
    public final ActionCallback onReadAloudClick;
    public final ActionCallback onBravadorSpaceClick;
    public final ActionCallback onAboutClick;
    public final ActionCallback onLogoutClick;
    public final ActionCallback onAvatarClick;
    public final ActionCallback onProfileClick;
    public final ActionCallback onWalletClick;
    public final ActionCallback onHelpClick;
    public final ActionCallback onFeedbackClick;
    public final ActionCallback onPrivacyClick;
    public final ActionCallback onTermsClick;
    public final ActionCallback onVersionClick;
    public final ActionCallback onRateClick;
    public final ActionCallback onShareClick;
    public final String footerText;
    /**
     * Unlike the changedFlags fields of ChatPanelLambda and HomeScreenLambda, these four words are
     * the recomposition flags themselves, not plain arguments. changedFlags0 gets bit 0 set in
     * invoke.
     */
    public final int changedFlags0;
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;

    /**
     * Mode 1 constructor. The extra callback comes after onShareClick and is followed by
     * highlighted and footerText, so this parameter list is not the other one with a single
     * argument moved. Copying a call site between the two needs care because adjacent parameters
     * share types. No argument is checked for null.
     */
    public TopActionsLayoutBlock(final UserProfile user, final AppearanceMode appearanceMode, final AppIconOption appIconOption, final String title, final String subtitle, final String username, final DailySignInSettingsState settings, final boolean enabled, final boolean checked, final ActionCallback onAppearanceClick, final ActionCallback onChatFontClick, final ActionCallback onAppIconClick, final ActionCallback onHomeWidgetsClick, final ActionCallback onSystemClick, final ActionCallback onReadAloudClick, final ActionCallback onBravadorSpaceClick, final ActionCallback onAboutClick, final ActionCallback onLogoutClick, final ActionCallback onAvatarClick, final ActionCallback onProfileClick, final ActionCallback onWalletClick, final ActionCallback onHelpClick, final ActionCallback onFeedbackClick, final ActionCallback onPrivacyClick, final ActionCallback onTermsClick, final ActionCallback onVersionClick, final ActionCallback onRateClick, final ActionCallback onShareClick, final ActionCallback payload, final boolean highlighted, final String footerText, final int changedFlags0, final int changedFlags1, final int changedFlags2, final int changedFlags3) {
        mode = 1;
        this.user = user;
        this.appearanceMode = appearanceMode;
        this.appIconOption = appIconOption;
        this.title = title;
        this.subtitle = subtitle;
        this.username = username;
        this.settings = settings;
        this.enabled = enabled;
        this.checked = checked;
        this.onAppearanceClick = onAppearanceClick;
        this.onChatFontClick = onChatFontClick;
        this.onAppIconClick = onAppIconClick;
        this.onHomeWidgetsClick = onHomeWidgetsClick;
        this.onSystemClick = onSystemClick;
        this.onReadAloudClick = onReadAloudClick;
        this.onBravadorSpaceClick = onBravadorSpaceClick;
        this.onAboutClick = onAboutClick;
        this.onLogoutClick = onLogoutClick;
        this.onAvatarClick = onAvatarClick;
        this.onProfileClick = onProfileClick;
        this.onWalletClick = onWalletClick;
        this.onHelpClick = onHelpClick;
        this.onFeedbackClick = onFeedbackClick;
        this.onPrivacyClick = onPrivacyClick;
        this.onTermsClick = onTermsClick;
        this.onVersionClick = onVersionClick;
        this.onRateClick = onRateClick;
        this.onShareClick = onShareClick;
        // Stores the ActionCallback into the Object field, and the mode 1 branch of invoke casts
        // it back.
        this.payload = payload;
        this.highlighted = highlighted;
        this.footerText = footerText;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    /**
     * Mode 0 constructor. The entry is the first parameter and highlighted follows checked,
     * mirroring the argument order of SettingsEntryScreen in invoke. A null entry is accepted and
     * stored as is.
     */
    public TopActionsLayoutBlock(final SettingsMainEntry entry, final UserProfile user, final AppearanceMode appearanceMode, final AppIconOption appIconOption, final String title, final String subtitle, final String username, final DailySignInSettingsState settings, final boolean enabled, final boolean checked, final boolean highlighted, final ActionCallback onAppearanceClick, final ActionCallback onChatFontClick, final ActionCallback onAppIconClick, final ActionCallback onHomeWidgetsClick, final ActionCallback onSystemClick, final ActionCallback onReadAloudClick, final ActionCallback onBravadorSpaceClick, final ActionCallback onAboutClick, final ActionCallback onLogoutClick, final ActionCallback onAvatarClick, final ActionCallback onProfileClick, final ActionCallback onWalletClick, final ActionCallback onHelpClick, final ActionCallback onFeedbackClick, final ActionCallback onPrivacyClick, final ActionCallback onTermsClick, final ActionCallback onVersionClick, final ActionCallback onRateClick, final ActionCallback onShareClick, final String footerText, final int changedFlags0, final int changedFlags1, final int changedFlags2, final int changedFlags3) {
        mode = 0;
        this.payload = entry;
        this.user = user;
        this.appearanceMode = appearanceMode;
        this.appIconOption = appIconOption;
        this.title = title;
        this.subtitle = subtitle;
        this.username = username;
        this.settings = settings;
        this.enabled = enabled;
        this.checked = checked;
        this.highlighted = highlighted;
        this.onAppearanceClick = onAppearanceClick;
        this.onChatFontClick = onChatFontClick;
        this.onAppIconClick = onAppIconClick;
        this.onHomeWidgetsClick = onHomeWidgetsClick;
        this.onSystemClick = onSystemClick;
        this.onReadAloudClick = onReadAloudClick;
        this.onBravadorSpaceClick = onBravadorSpaceClick;
        this.onAboutClick = onAboutClick;
        this.onLogoutClick = onLogoutClick;
        this.onAvatarClick = onAvatarClick;
        this.onProfileClick = onProfileClick;
        this.onWalletClick = onWalletClick;
        this.onHelpClick = onHelpClick;
        this.onFeedbackClick = onFeedbackClick;
        this.onPrivacyClick = onPrivacyClick;
        this.onTermsClick = onTermsClick;
        this.onVersionClick = onVersionClick;
        this.onRateClick = onRateClick;
        this.onShareClick = onShareClick;
        this.footerText = footerText;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Only 1 selects the home screen, and the default branch covers the 0 set by the entry
        // constructor. Because mode is final and the constructors set only 1 or 0, no other value
        // reaches here.
        switch (mode) {
            case 1: {
                Composer composer = (Composer) p0;

                // Casting before the flag work means a payload of the wrong type fails here,
                // before anything is composed. With the constructors as written, the type always
                // matches mode.
                final ActionCallback extraAction = (ActionCallback) payload;
                ((Integer) p1).intValue();
                // Bit 0 is set on the first word only; for example, a stored changedFlags0 of 0 is
                // passed to updateChangedFlags as 1.
                final int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags0 | 1);
                final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
                final int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
                final int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(changedFlags3);
                // Argument order follows the mode 1 constructor: the callbacks, then extraAction,
                // highlighted and footerText, then the composer and the four flag words. Many
                // neighbours are ActionCallbacks, so a swap still compiles but wires a click to
                // the wrong handler.
                AppDispatchers.SettingsHomeScreen(
                        user, appearanceMode, appIconOption, title, subtitle, username, settings, enabled, checked, onAppearanceClick, onChatFontClick, onAppIconClick,
                        onHomeWidgetsClick, onSystemClick, onReadAloudClick, onBravadorSpaceClick, onAboutClick, onLogoutClick, onAvatarClick, onProfileClick, onWalletClick, onHelpClick,
                        onFeedbackClick, onPrivacyClick, onTermsClick, onVersionClick, onRateClick, onShareClick, extraAction, highlighted, footerText, composer, updateChangedFlags1, updateChangedFlags2, updateChangedFlags3, updateChangedFlags4
                );
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p0;

                // A null entry passes this cast unchanged and reaches SettingsEntryScreen as null.
                final SettingsMainEntry entry = (SettingsMainEntry) payload;
                ((Integer) p1).intValue();
                final int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(changedFlags0 | 1);
                final int updateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
                final int updateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
                final int updateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(changedFlags3);
                // Here the entry leads and highlighted sits after checked, matching the mode 0
                // constructor. The flag words are computed exactly as in the other branch.
                AppDispatchers.SettingsEntryScreen(
                        entry, user, appearanceMode, appIconOption, title, subtitle, username, settings, enabled, checked, highlighted, onAppearanceClick,
                        onChatFontClick, onAppIconClick, onHomeWidgetsClick, onSystemClick, onReadAloudClick, onBravadorSpaceClick, onAboutClick, onLogoutClick, onAvatarClick, onProfileClick, onWalletClick,
                        onHelpClick, onFeedbackClick, onPrivacyClick, onTermsClick, onVersionClick, onRateClick, onShareClick, footerText, composer, updateChangedFlags5, updateChangedFlags6, updateChangedFlags7, updateChangedFlags8
                );
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
