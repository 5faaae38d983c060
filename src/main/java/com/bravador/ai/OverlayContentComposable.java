/*
 * Replays one of two composables with the Composer it is given. classId 0 calls
 * AppDispatchers.OverlayContent and any other value calls WalletScreenKt.primaryButton, both with
 * the same text, enabled flag and click action.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.wallet.WalletScreenKt;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class OverlayContentComposable implements ComposableSlot {
    public final int classId;
    public final String text;
    public final boolean enabled;
    public final ActionCallback onClick;
    public final int changed;

    /**
     * The last constructor argument is classId, not a second set of flags; the changed flags come
     * before it.
     */
    public OverlayContentComposable(String str, boolean z, ActionCallback actionCallback, int i, int i2) {
        this.classId = i2;
        this.text = str;
        this.enabled = z;
        this.onClick = actionCallback;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.classId;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (classId) {
            case 0:
                // The lowest bit is set on the stored flags before updateChangedFlags, so in both
                // branches the replayed call is forced to run.
                AppDispatchers.OverlayContent(this.text, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                WalletScreenKt.primaryButton(this.text, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
