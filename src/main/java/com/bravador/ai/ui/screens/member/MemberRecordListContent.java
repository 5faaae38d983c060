/*
 * Replays one coupon-content call with a composer. invoke passes the stored items, page position,
 * usage, loading and paging state, keyword, callbacks and modifier to MemberCouponContent
 * unchanged. The only computed values are the two change flag words.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.member.MemberCouponSku;

import java.util.List;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MemberRecordListContent implements ComposableSlot {
    public final List items;
    public final int pageIndex;
    public final int pageCount;
    public final MemberCouponSku usage;
    public final boolean isLoading;
    public final boolean hasMore;
    public final String keyword;
    public final ValueCallback2 onQueryChange;
    public final ValueCallback2 onSelectItem;
    public final ActionCallback onRefresh;
    public final ActionCallback onClose;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags1;

    public MemberRecordListContent(List items, int pageIndex, int pageCount, MemberCouponSku usage, boolean isLoading, boolean hasMore, String keyword, ValueCallback2 onQueryChange, ValueCallback2 onSelectItem, ActionCallback onRefresh, ActionCallback onClose, Modifier modifier, int changedFlags, int changedFlags1) {
        this.items = items;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.usage = usage;
        this.isLoading = isLoading;
        this.hasMore = hasMore;
        this.keyword = keyword;
        this.onQueryChange = onQueryChange;
        this.onSelectItem = onSelectItem;
        this.onRefresh = onRefresh;
        this.onClose = onClose;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        List list = this.items;
        int index = this.pageIndex;
        int total = this.pageCount;
        // Bit 0 is set on the first word only (for example 4 becomes 5), so the replay recomposes
        // instead of skipping; the second word is normalised unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // pageIndex and pageCount are passed as index and total in that order, so swapping the
        // constructor arguments would swap them here too.
        MemberScreensKt.MemberCouponContent(list, index, total, this.usage, this.isLoading, this.hasMore, this.keyword, this.onQueryChange, this.onSelectItem, this.onRefresh, this.onClose, this.modifier, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
