/*
 * Replays the member pagination call with the stored count, the enabled and selected flags and the
 * click callback, forcing it to run.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MemberSelectableContent implements ComposableSlot {
    public final int count;
    public final boolean isEnabled;
    public final boolean isSelected;
    public final ValueCallback2 onClick;
    public final int changedFlags;

    public MemberSelectableContent(int count, boolean isEnabled, boolean isSelected, ValueCallback2 onClick, int changedFlags) {
        this.count = count;
        this.isEnabled = isEnabled;
        this.isSelected = isSelected;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i = this.count;
        ValueCallback2 clickCallback = this.onClick;
        // Setting bit 0 before normalising makes the replayed call run rather than skip, for
        // example 2 becomes 3.
        MemberScreensKt.memberPagination(i, this.isEnabled, this.isSelected, clickCallback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
