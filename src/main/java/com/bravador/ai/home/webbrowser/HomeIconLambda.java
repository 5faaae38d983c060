/*
 * Recompose slot that calls one of two empty-state composables again with the captured label,
 * subtitle and payload. Kind 0 casts the payload to AndroidBrowserSettingsHomeIcon and calls
 * emptyState. Any other kind casts the payload to ActionCallback and calls ScriptEmptyState. The
 * second invoke argument is ignored.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class HomeIconLambda implements ComposableSlot {
    public final int kind;
    public final String label;
    public final String subtitle;
    /**
     * Its runtime type must match kind, or the cast in invoke throws ClassCastException.
     */
    public final Object payload;
    public final int changedBits;
    /**
     * Passed to the callee as is, without going through updateChangedFlags.
     */
    public final int changedBits2;

    public HomeIconLambda(String label, String subtitle, Object payload, int changedBits, int changedBits2, int kind) {
        this.kind = kind;
        this.label = label;
        this.subtitle = subtitle;
        this.payload = payload;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                {
                    AndroidBrowserSettingsHomeIcon icon = (AndroidBrowserSettingsHomeIcon) this.payload;
                    Composer composer = (Composer) o;
                    // Setting bit 1 before updateChangedFlags forces the callee to recompose
                    // instead of skipping.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                    HomeWebBrowserSettingsSheetKt.emptyState(this.label, this.subtitle, icon, composer, updateChangedFlags, this.changedBits2);
                    break;
                }
            default:
                {
                    ActionCallback action = (ActionCallback) this.payload;
                    Composer composer = (Composer) o;
                    // ScriptEmptyState takes the flags words first and the composer before the
                    // strings, unlike emptyState.
                    HomeWebBrowserSkillPortalKt.ScriptEmptyState(RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.changedBits2, composer, this.label, this.subtitle, action);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
