/*
 * Replays a usage-record list in one of two forms chosen by kind, each with the stored items,
 * onSelect and forced change flags.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MemberSectionContent implements ComposableSlot {
    public final int kind;
    public final List items;
    public final ValueCallback2 onSelect;
    public final int changedFlags;

    /**
     * The constructor takes changedFlags first, unlike the field order, so callers must pass the
     * flags, then kind, then items and the callback.
     */
    public MemberSectionContent(int changedFlags, int kind, List items, ValueCallback2 onSelect) {
        this.kind = kind;
        this.items = items;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Kind 0 draws UsageRecordsCard, and any other value draws compactUsageRecords; both get
        // the same items, callback and flags with bit 0 set.
        switch (i) {
            case 0: {
                List list = this.items;
                ValueCallback2 selectCallback = this.onSelect;
                MemberScreensKt.UsageRecordsCard(list, selectCallback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            default: {
                List list = this.items;
                ValueCallback2 selectCallback = this.onSelect;
                MemberScreensKt.compactUsageRecords(list, selectCallback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
