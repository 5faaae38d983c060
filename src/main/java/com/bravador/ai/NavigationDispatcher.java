/*
 * Restart slot shared by five composables that each take an enabled flag and a click action.
 * variant selects the one invoke re-enters with the stored arguments and a forced mask.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatScreenActions;
import com.bravador.ai.savings.SavingsOrdersContent2;
import com.bravador.ai.settings.SettingsFeedbackUploadTileKt;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class NavigationDispatcher implements ComposableSlot {
    // Selects which composable this restart lambda re-enters.
    public final int variant;

    public final boolean enabled;
    public final ActionCallback onClick;
    public final int changedFlags;

    /**
     * Variant 0 is ToggleAction, 1 SendButton, 2 StopButton and 3 SavingsOrdersEmpty. Variant 4,
     * or any other value including negatives, is SettingsFeedbackUploadTile.
     */
    public NavigationDispatcher(boolean enabled, ActionCallback onClick, int changedFlags, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int i = this.variant;
        Composer composer2 = (Composer) composer;
        // Each branch unboxes the Integer argument only as a type check and then discards it.
        switch (i) {
            case 0:
                ((Integer) changed).intValue();
                // ORing 1 sets Compose's force bit, so the replayed composable runs again instead
                // of skipping. enabled is the value captured at construction, not a fresh read.
                MainComposables.ToggleAction(this.enabled, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 1:
                ((Integer) changed).intValue();
                ChatScreenActions.SendButton(this.enabled, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 2:
                ((Integer) changed).intValue();
                ChatScreenActions.StopButton(this.enabled, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 3:
                ((Integer) changed).intValue();
                SavingsOrdersContent2.SavingsOrdersEmpty(this.enabled, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                ((Integer) changed).intValue();
                SettingsFeedbackUploadTileKt.SettingsFeedbackUploadTile(this.enabled, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
