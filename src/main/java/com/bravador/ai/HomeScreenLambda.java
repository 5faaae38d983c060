/*
 * Captures all arguments of one HomeScreen call, the UI state it renders and its many callbacks,
 * and repeats that call when invoked with a Composer and an Integer. Fields are set once in the
 * constructor and only read in invoke. invoke turns changed0 through changed3 into four flag words
 * via updateChangedFlags, setting bit 0 on the first only, and returns Unit.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatState;
import com.bravador.ai.settings.DailySignInSettingsState;
import com.bravador.ai.user.UserProfile;

import java.util.Set;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class HomeScreenLambda implements ComposableSlot {

    public final ActionCallback onClick;
    public final UserProfile user;
    public final ChatState chatItem;
    public final Set selectedIds;
    public final float progress;
    public final String title;
    public final DailySignInSettingsState settings;
    public final int count;
    public final ActionCallback onSelect;
    public final ActionCallback onLongPress;
    public final ValueCallback2 onRefresh;
    public final ActionCallback onBack;
    public final ActionCallback onOpen;
    public final ActionCallback onShare;
    public final ActionCallback onDelete;
    public final ActionCallback onEdit;
    public final ActionCallback onCopy;
    public final ActionCallback onPin;
    public final ActionCallback onMove;
    public final ActionCallback onMore;
    public final ValueCallback2 onFilter;
    public final ActionCallback onSort;
    public final ValueCallback2 onItemClick;
    public final ValueCallback2 onItemLongClick;
    public final ValueCallback2 onSearch;
    public final ValueCallback2 onToggle;
    /**
     * These are ordinary HomeScreen arguments that happen to be ints. They are not the
     * recomposition flag words, which come from changed0 to changed3.
     */
    public final int changedFlags0;
    public final int changedFlags1;
    public final String query;
    public final ComposableContent options;
    public final Modifier modifier;
    /**
     * Held by reference, so each invoke passes the same MutableState object with whatever value it
     * holds at that moment.
     */
    public final MutableState expandedState;
    public final ActionCallback onDismissRequest;
    public final boolean visible;
    /**
     * These are the four flag words of the captured call. invoke sets bit 0 on changed0 only.
     */
    public final int changed0;
    public final int changed1;
    public final int changed2;
    public final int changed3;

    /**
     * Stores each argument without checks, so null values are kept and passed on as they are.
     * Parameter order matches the order invoke passes to HomeScreen, except that the composer is
     * inserted before the flag words. A new parameter must therefore be added in both places at
     * the same position.
     */
    public HomeScreenLambda(final ActionCallback onClick, final UserProfile user, final ChatState chatItem, final Set selectedIds, final float progress, final String title, final DailySignInSettingsState settings, final int count, final ActionCallback onSelect, final ActionCallback onLongPress, final ValueCallback2 onRefresh, final ActionCallback onBack, final ActionCallback onOpen, final ActionCallback onShare, final ActionCallback onDelete, final ActionCallback onEdit, final ActionCallback onCopy, final ActionCallback onPin, final ActionCallback onMove, final ActionCallback onMore, final ValueCallback2 onFilter, final ActionCallback onSort, final ValueCallback2 onItemClick, final ValueCallback2 onItemLongClick, final ValueCallback2 onSearch, final ValueCallback2 onToggle, final int changedFlags0, final int changedFlags1, final String query, final ComposableContent options, final Modifier modifier, final MutableState expandedState, final ActionCallback onDismissRequest, final boolean visible, final int changed0, final int changed1, final int changed2, final int changed3) {
        this.onClick = onClick;
        this.user = user;
        this.chatItem = chatItem;
        this.selectedIds = selectedIds;
        this.progress = progress;
        this.title = title;
        this.settings = settings;
        this.count = count;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onRefresh = onRefresh;
        this.onBack = onBack;
        this.onOpen = onOpen;
        this.onShare = onShare;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onCopy = onCopy;
        this.onPin = onPin;
        this.onMove = onMove;
        this.onMore = onMore;
        this.onFilter = onFilter;
        this.onSort = onSort;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onSearch = onSearch;
        this.onToggle = onToggle;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags1;
        this.query = query;
        this.options = options;
        this.modifier = modifier;
        this.expandedState = expandedState;
        this.onDismissRequest = onDismissRequest;
        this.visible = visible;
        this.changed0 = changed0;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // A first argument that is not a Composer throws ClassCastException here, before anything
        // is composed.
        Composer composer = (Composer) p0;
        final int changed0 = this.changed0;
        ((Integer) p1).intValue();
        // Bit 0 is forced on the first word only. The other three words pass through
        // updateChangedFlags without extra bits.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed0 | 1);
        final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        final int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changed2);
        final int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(changed3);
        // Many neighbouring parameters share a type, either ActionCallback or ValueCallback2.
        // Swapping two of them in this list still compiles but wires a handler to the wrong
        // action.
        AppDispatchers.HomeScreen(
                onClick, user, chatItem, selectedIds, progress, title, settings, count, onSelect, onLongPress, onRefresh, onBack, onOpen, onShare,
                onDelete, onEdit, onCopy, onPin, onMove, onMore, onFilter, onSort, onItemClick, onItemLongClick, onSearch, onToggle,
                changedFlags0, changedFlags1, query, options, modifier, expandedState, onDismissRequest, visible, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, updateChangedFlags4
        );
        return kotlin.Unit.INSTANCE;
    }
}
