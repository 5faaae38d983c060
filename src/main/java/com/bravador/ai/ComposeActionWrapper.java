/*
 * Holds the arguments for one of two composables so the Compose runtime can call it again through
 * invoke. Each composable takes a text, a user-info API, a user profile and a callback. Kind 0
 * runs AppUiUtils.UserProfileContent, and every other kind runs
 * SettingsAvatarEditorKt.SettingsAvatarEditorRoute with the same stored values.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.settings.SettingsAvatarEditorKt;
import com.bravador.ai.user.UserInfoApi;
import com.bravador.ai.user.UserProfile;

public final class ComposeActionWrapper implements navigation.ComposableSlot {
    // Selects which composable this instance restarts.
    public final int kind;
    public final String text;
    public final UserInfoApi userInfoApi;
    public final UserProfile userProfile;
    public final navigation.ValueCallback2 callback;
    public final int changed;

    public ComposeActionWrapper(String text, UserInfoApi userInfoApi, UserProfile userProfile, navigation.ValueCallback2 callback, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.userInfoApi = userInfoApi;
        this.userProfile = userProfile;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.kind) {
            case 0:
                AppUiUtils.UserProfileContent(this.text, this.userInfoApi, this.userProfile, this.callback, (Composer)$composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            default:
                SettingsAvatarEditorKt.SettingsAvatarEditorRoute(this.text, this.userInfoApi, this.userProfile, this.callback, (Composer)$composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
