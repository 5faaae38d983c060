/*
 * Captures every argument of one SettingsPresentation call so Compose can run that call again when
 * its recompose scope restarts. The two-argument invoke unpacks the Composer and the int. The
 * typed invoke then passes all eighteen captured values in capture order, followed by the composer
 * and two change masks. Nothing is derived from the captured values, and all fields are final, so
 * new arguments need a new instance.
 */
package com.bravador.ai.homev2.container.presentation;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatFontSizePreference;
import com.bravador.ai.home.AppearanceMode;
import com.bravador.ai.user.UserInfoApi;

import app.state2.ChoiceState;
import app.state2.HomeScreenState;
import app.state2.ProfileState;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

/** Recompose callback that re-renders the settings presentation with the captured arguments. */
public final class DrawerBoxContentLambda implements ComposableSlot {
    public final BoxScope boxScope;
    public final HomeScreenState homeScreenState;
    public final ProfileState profileState;
    public final ChoiceState choiceState;
    public final String userTier;
    public final UserInfoApi userInfo;
    public final AppearanceMode appearanceMode;
    public final ValueCallback2 onAppearanceModeChange;
    public final ChatFontSizePreference chatFontSize;
    public final ValueCallback2 onChatFontSizeChange;
    public final boolean isCheckingForUpdate;
    public final ValueCallback2 onQuickToolClick;
    public final ActionCallback onCheckForUpdate;
    public final ValueCallback2 onEditUsername;
    public final ActionCallback onRemainingUsageClick;
    public final ActionCallback onCouponClick;
    public final ValueCallback2 onQuickToolLongPress;
    public final ActionCallback onRedeemSuccess;
    /**
     * First change mask from the original call. It is reused on each re-run after passing through
     * updateChangedFlags.
     */
    public final int changed;
    /**
     * Second mask for the parameters the first one cannot hold. Compose packs per-parameter change
     * bits into ints of limited width, so eighteen parameters need two.
     */
    public final int changed1;

    public DrawerBoxContentLambda(BoxScope boxScope, HomeScreenState homeScreenState, ProfileState profileState, ChoiceState choiceState, String userTier, UserInfoApi userInfo, AppearanceMode appearanceMode, ValueCallback2 onAppearanceModeChange, ChatFontSizePreference chatFontSize, ValueCallback2 onChatFontSizeChange, boolean isCheckingForUpdate, ValueCallback2 onQuickToolClick, ActionCallback onCheckForUpdate, ValueCallback2 onEditUsername, ActionCallback onRemainingUsageClick, ActionCallback onCouponClick, ValueCallback2 onQuickToolLongPress, ActionCallback onRedeemSuccess, int changed, int changed1) {
        this.boxScope = boxScope;
        this.homeScreenState = homeScreenState;
        this.profileState = profileState;
        this.choiceState = choiceState;
        this.userTier = userTier;
        this.userInfo = userInfo;
        this.appearanceMode = appearanceMode;
        this.onAppearanceModeChange = onAppearanceModeChange;
        this.chatFontSize = chatFontSize;
        this.onChatFontSizeChange = onChatFontSizeChange;
        this.isCheckingForUpdate = isCheckingForUpdate;
        this.onQuickToolClick = onQuickToolClick;
        this.onCheckForUpdate = onCheckForUpdate;
        this.onEditUsername = onEditUsername;
        this.onRemainingUsageClick = onRemainingUsageClick;
        this.onCouponClick = onCouponClick;
        this.onQuickToolLongPress = onQuickToolLongPress;
        this.onRedeemSuccess = onRedeemSuccess;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException if the arguments are not a Composer and an Integer; a null
        // Integer fails at intValue.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // ORing 1 into the first mask marks the call as forced, so the re-run recomposes instead
        // of skipping on unchanged inputs. changed1 is only normalised.
        HomeV2PresentationKt.SettingsPresentation(this.boxScope, this.homeScreenState, this.profileState, this.choiceState, this.userTier, this.userInfo, this.appearanceMode, this.onAppearanceModeChange, this.chatFontSize, this.onChatFontSizeChange, this.isCheckingForUpdate, this.onQuickToolClick, this.onCheckForUpdate, this.onEditUsername, this.onRemainingUsageClick, this.onCouponClick, this.onQuickToolLongPress, this.onRedeemSuccess, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
    }
}
