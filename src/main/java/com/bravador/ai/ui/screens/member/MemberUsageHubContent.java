/*
 * Replays the member usage hub content with a composer, forwarding every stored argument to the
 * hub composable in one call. The stored values cover the active tab, the member summary, the item
 * and option lists, paging and loading state, and the order filter settings. They also include the
 * callbacks for tab, search, filter, sort, date, detail, submit, retry, refresh, load-more, clear
 * and dismiss actions. Nothing is read or changed beyond the change flags, so each replay forwards
 * the values held at construction.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.member.MemberCouponSku;
import com.bravador.ai.member.MemberOrderFilter;
import com.bravador.ai.member.MemberSummary;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MemberUsageHubContent implements ComposableSlot {
    public final MemberUsageHubTab tab;
    public final ValueCallback2 onSelect;
    public final MemberSummary member;
    public final List items;
    public final String title;
    public final String subtitle;
    public final List options;
    public final int selectedIndex;
    public final int count;
    public final MemberCouponSku usage;
    public final boolean isLoading;
    public final String emptyText;
    public final ArrayList records;
    public final boolean hasMore;
    public final String keyword;
    public final MemberOrderFilter orderFilter;
    public final int pageSize;
    public final boolean showFilter;
    public final String dateRange;
    public final boolean enabled;
    public final ActionCallback onRetry;
    public final ValueCallback2 onFilterChange;
    public final ActionCallback onLoadMore;
    public final ActionCallback onRefresh;
    public final ValueCallback2 onTabChange;
    public final ValueCallback2 onSearch;
    public final ActionCallback onClear;
    public final ValueCallback2 onItemClick;
    public final ValueCallback2 onSortChange;
    public final ValueCallback2 onDateChange;
    public final ValueCallback2 onOpenDetail;
    public final ValueCallback2 onSubmit;
    public final ActionCallback onDismiss;
    public final Modifier modifier;
    /**
     * Four flag words are kept because the hub call takes its change flags as four separate ints;
     * they are forwarded in order and must not be swapped.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;

    /**
     * The constructor takes the values in the same order the hub call uses, so a new parameter has
     * to be added here, to the fields and to the call in invoke at the same position.
     */
    public MemberUsageHubContent(MemberUsageHubTab tab, ValueCallback2 onSelect, MemberSummary member, List items, String title, String subtitle, List options, int selectedIndex, int count, MemberCouponSku usage, boolean isLoading, String emptyText, ArrayList records, boolean hasMore, String keyword, MemberOrderFilter orderFilter, int pageSize, boolean showFilter, String dateRange, boolean enabled, ActionCallback onRetry, ValueCallback2 onFilterChange, ActionCallback onLoadMore, ActionCallback onRefresh, ValueCallback2 onTabChange, ValueCallback2 onSearch, ActionCallback onClear, ValueCallback2 onItemClick, ValueCallback2 onSortChange, ValueCallback2 onDateChange, ValueCallback2 onOpenDetail, ValueCallback2 onSubmit, ActionCallback onDismiss, Modifier modifier, int changedFlags, int changedFlags1, int changedFlags2, int changedFlags3) {
        this.tab = tab;
        this.onSelect = onSelect;
        this.member = member;
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;
        this.options = options;
        this.selectedIndex = selectedIndex;
        this.count = count;
        this.usage = usage;
        this.isLoading = isLoading;
        this.emptyText = emptyText;
        this.records = records;
        this.hasMore = hasMore;
        this.keyword = keyword;
        this.orderFilter = orderFilter;
        this.pageSize = pageSize;
        this.showFilter = showFilter;
        this.dateRange = dateRange;
        this.enabled = enabled;
        this.onRetry = onRetry;
        this.onFilterChange = onFilterChange;
        this.onLoadMore = onLoadMore;
        this.onRefresh = onRefresh;
        this.onTabChange = onTabChange;
        this.onSearch = onSearch;
        this.onClear = onClear;
        this.onItemClick = onItemClick;
        this.onSortChange = onSortChange;
        this.onDateChange = onDateChange;
        this.onOpenDetail = onOpenDetail;
        this.onSubmit = onSubmit;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        MemberUsageHubTab memberUsageHubTab = this.tab;
        ValueCallback2 selectCallback = this.onSelect;
        List list = this.items;
        // Only the first word gets bit 0 (8 becomes 9), so the replayed hub runs instead of
        // skipping; words two to four are normalised without that bit.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        // Argument order must match the hub's parameter order exactly; several neighbours share a
        // type, such as onSortChange, onDateChange and onOpenDetail, so a swap would still compile
        // and route the wrong callback.
        MemberScreensKt.MemberUsageHubContent(memberUsageHubTab, selectCallback, this.member, list, this.title, this.subtitle, this.options, this.selectedIndex, this.count, this.usage, this.isLoading, this.emptyText, this.records, this.hasMore, this.keyword, this.orderFilter, this.pageSize, this.showFilter, this.dateRange, this.enabled, this.onRetry, this.onFilterChange, this.onLoadMore, this.onRefresh, this.onTabChange, this.onSearch, this.onClear, this.onItemClick, this.onSortChange, this.onDateChange, this.onOpenDetail, this.onSubmit, this.onDismiss, this.modifier, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, updateChangedFlags4);
        return Unit.INSTANCE;
    }
}
