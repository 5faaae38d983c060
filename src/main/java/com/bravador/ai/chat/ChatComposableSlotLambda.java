/*
 * Carries a color, an enabled flag, change bits and a target object, and on invoke forwards them
 * with the Composer to one of four composables chosen by kind. The three constructors differ in
 * how kind is set: one always yields 3, one always yields 0, and one takes kind from the caller.
 * Branches 0–2 cast the target to a Modifier and force the call by setting the low flag bit. The
 * remaining branch casts the target to a ValueCallback2 and passes the flags unmodified.
 */
package com.bravador.ai.chat;

import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatComposableSlotLambda implements ComposableSlot {
    public final int kind;
    public final long color;
    /**
     * Holds a Modifier for kinds 0–2 and a ValueCallback2 for any other kind; a mismatch makes the
     * cast in invoke throw ClassCastException.
     */
    public final Object target;
    public final boolean enabled;
    public final int changedFlags;

    public ChatComposableSlotLambda(int changedFlags, long color, boolean enabled, ValueCallback2 target) {
        this.kind = 3;
        this.color = color;
        this.target = target;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                Modifier modifier = (Modifier) this.target;
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatReplySources.ChatReplySourceFallbackIcon(updateChangedFlags, this.color, composer, modifier, this.enabled);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                Modifier modifier2 = (Modifier) this.target;
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatComposables2.renderComposableSlot(updateChangedFlags, this.color, composer2, modifier2, this.enabled);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                Modifier modifier3 = (Modifier) this.target;
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSheetKt.headerLeadingIcon(updateChangedFlags, this.color, composer3, modifier3, this.enabled);
                return Unit.INSTANCE;
            default:
                // Unlike the other branches, this one passes the stored flags unmodified together
                // with the incoming int, and returns whatever WideNavigationRailKt.m returns.
                return WideNavigationRailKt.m(this.color, (ValueCallback2) this.target, this.enabled, this.changedFlags, (Composer) obj, ((Number) obj2).intValue());
        }
    }

    public ChatComposableSlotLambda(long color, boolean enabled, Modifier target, int changedFlags) {
        this.kind = 0;
        this.color = color;
        this.enabled = enabled;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    /**
     * Only kinds 0–2 work with this constructor's Modifier target; any other kind reaches the
     * default branch, whose ValueCallback2 cast would throw ClassCastException.
     */
    public ChatComposableSlotLambda(boolean enabled, long color, Modifier target, int changedFlags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.color = color;
        this.target = target;
        this.changedFlags = changedFlags;
    }
}
