/*
 * Replays one of two user-state composables with a stored UserProfile, flag, action and
 * change-flag word. Variant 0 calls UserStateContent and any other value calls
 * UserStateRowContent.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.user.UserProfile;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ActionCallback;

public final class UserStateComposable implements ComposableSlot {
    public final int variant;
    public final UserProfile userProfile;
    public final boolean flag;
    public final ActionCallback action;
    public final int changed;

    public UserStateComposable(UserProfile userProfile, boolean flag, ActionCallback action, int changed, int variant) {
        this.variant = variant;
        this.userProfile = userProfile;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // The change argument is null-checked before the switch, so both variants throw alike on
        // null, and its value is never used.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0:
                // Both branches set bit 0 on the stored changed and normalize it through
                // updateChangedFlags before the call.
                AppDispatchers.UserStateContent(this.userProfile, this.flag, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                AppDispatchers.UserStateRowContent(this.userProfile, this.flag, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
