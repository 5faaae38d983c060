/*
 * Holds every argument of one orders-content call so the call can be replayed later with a
 * composer. invoke forwards the stored records, paging and filter values, callbacks and modifier
 * unchanged to memberOrdersContent. Nothing is computed here except the change flags, so the
 * stored values decide what is drawn on each replay.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.member.MemberOrderFilter;

import java.util.ArrayList;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MemberOrderListContent2 implements ComposableSlot {
    public final ArrayList records;
    public final boolean isLoading;
    public final boolean hasMore;
    public final String keyword;
    public final MemberOrderFilter orderFilter;
    public final int pageSize;
    public final boolean showFilter;
    public final String dateRange;
    public final ValueCallback2 onQuery;
    public final ValueCallback2 onSort;
    public final ValueCallback2 onDateChange;
    public final ValueCallback2 onSelect;
    public final ValueCallback2 onOpen;
    public final ActionCallback onRetry;
    public final Modifier modifier;
    /**
     * The two flag words carry the caller's change information for the forwarded parameters, and
     * both are passed on after normalising.
     */
    public final int changedFlags;
    public final int changedFlags1;

    public MemberOrderListContent2(ArrayList records, boolean isLoading, boolean hasMore, String keyword, MemberOrderFilter orderFilter, int pageSize, boolean showFilter, String dateRange, ValueCallback2 onQuery, ValueCallback2 onSort, ValueCallback2 onDateChange, ValueCallback2 onSelect, ValueCallback2 onOpen, ActionCallback onRetry, Modifier modifier, int changedFlags, int changedFlags1) {
        this.records = records;
        this.isLoading = isLoading;
        this.hasMore = hasMore;
        this.keyword = keyword;
        this.orderFilter = orderFilter;
        this.pageSize = pageSize;
        this.showFilter = showFilter;
        this.dateRange = dateRange;
        this.onQuery = onQuery;
        this.onSort = onSort;
        this.onDateChange = onDateChange;
        this.onSelect = onSelect;
        this.onOpen = onOpen;
        this.onRetry = onRetry;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = this.changedFlags;
        int flags1 = this.changedFlags1;
        // Only the first flag word gets bit 0 set before normalising (the OR turns 6 into 7),
        // which asks the replayed call to run rather than skip; the second word is normalised as
        // it is.
        MemberScreensKt.memberOrdersContent(this.records, this.isLoading, this.hasMore, this.keyword, this.orderFilter, this.pageSize, this.showFilter, this.dateRange, this.onQuery, this.onSort, this.onDateChange, this.onSelect, this.onOpen, this.onRetry, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), RecomposeScopeImplKt.updateChangedFlags(flags1));
        return Unit.INSTANCE;
    }
}
