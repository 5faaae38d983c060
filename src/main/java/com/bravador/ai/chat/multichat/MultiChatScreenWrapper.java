/*
 * Recomposition entry that calls MultiChatCompactModelPanel again with every value it captured.
 * The constructor stores each argument unchanged and in order. invoke unboxes its Integer argument
 * without using it. It passes flags (with bit 0 set), flags2 and flags3 through
 * updateChangedFlags, and passes flags4 as is.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MultiChatScreenWrapper implements ComposableSlot {
    public final List items;
    public final List groups;
    public final Map labels;
    public final boolean isExpanded;
    public final String title;
    public final boolean isCompact;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onItemClick;
    public final ValueCallback2 onGroupClick;
    public final ValueCallback2 onLabelClick;
    public final ValueCallback2 onSelect;
    public final Modifier modifier;
    public final ComposableSlot header;
    public final ActionCallback footer;
    public final boolean showFooter;
    public final String hint;
    public final boolean isSelectable;
    public final boolean isEnabled;
    public final boolean showDivider;
    public final boolean isChecked;
    public final ComposableSlot trailing;
    /**
     * flags, flags2 and flags3 are changed masks adjusted before the call; flags4 goes to the
     * panel untouched.
     */
    public final int flags;
    public final int flags2;
    public final int flags3;
    public final int flags4;

    /**
     * The 21 UI arguments must arrive in the panel's own parameter order, because invoke forwards
     * them positionally.
     */
    public MultiChatScreenWrapper(List items, List groups, Map labels, boolean isExpanded, String title, boolean isCompact, ActionCallback onDismiss, ValueCallback2 onItemClick, ValueCallback2 onGroupClick, ValueCallback2 onLabelClick, ValueCallback2 onSelect, Modifier modifier, ComposableSlot header, ActionCallback footer, boolean showFooter, String hint, boolean isSelectable, boolean isEnabled, boolean showDivider, boolean isChecked, ComposableSlot trailing, int flags, int flags2, int flags3, int flags4) {
        this.items = items;
        this.groups = groups;
        this.labels = labels;
        this.isExpanded = isExpanded;
        this.title = title;
        this.isCompact = isCompact;
        this.onDismiss = onDismiss;
        this.onItemClick = onItemClick;
        this.onGroupClick = onGroupClick;
        this.onLabelClick = onLabelClick;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.header = header;
        this.footer = footer;
        this.showFooter = showFooter;
        this.hint = hint;
        this.isSelectable = isSelectable;
        this.isEnabled = isEnabled;
        this.showDivider = showDivider;
        this.isChecked = isChecked;
        this.trailing = trailing;
        this.flags = flags;
        this.flags2 = flags2;
        this.flags3 = flags3;
        this.flags4 = flags4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first mask gets bit 0 forced on; the other two are converted without it.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.flags2);
        int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.flags3);
        // Several neighbors share a type, such as the ValueCallback2 and boolean runs. Reordering
        // fields or arguments would still compile but would bind the wrong values.
        MultiChatModelPanel.MultiChatCompactModelPanel(this.items, this.groups, this.labels, this.isExpanded, this.title, this.isCompact, this.onDismiss, this.onItemClick, this.onGroupClick, this.onLabelClick, this.onSelect, this.modifier, this.header, this.footer, this.showFooter, this.hint, this.isSelectable, this.isEnabled, this.showDivider, this.isChecked, this.trailing, composer, changed, changed1, changed2, this.flags4);
        return Unit.INSTANCE;
    }
}
