/*
 * invoke rebuilds the two changed masks and passes defaults through as it is. Only the first mask
 * gets bit 0 set. The state, the two id sets and the busy flag are the values from when the object
 * was built, so a replay shows them and not anything newer.
 */
package com.bravador.ai.tabbitspace;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import java.util.Set;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

/**
 * Restart slot for BravadorSpaceContent. It captures all eighteen arguments plus three flag ints and
 * replays them unchanged on each recomposition.
 */
public final class BravadorSpaceToolbarLambda implements ComposableSlot {
    public final BravadorSpaceAccountState state;
    public final ValueCallback2 onKindSelected;
    public final ValueCallback2 onItemClick;
    public final ActionCallback onRefresh;
    public final ActionCallback onLoadMore;
    public final ValueCallback2 onItemLongClick;
    public final ValueCallback2 onToggleSelection;
    public final ValueCallback2 onOpenItem;
    public final Modifier modifier;
    public final ActionCallback onBack;
    public final boolean selectionMode;
    /**
     * Held by reference. A later change inside this same Set is seen on replay, but a Set that
     * replaced it is not.
     */
    public final Set selectedIds;
    /**
     * Held by reference, like selectedIds.
     */
    public final Set pendingIds;
    public final boolean busy;
    public final ActionCallback onSelectAll;
    public final ValueCallback2 onDelete;
    public final ActionCallback onClearSelection;
    public final ValueCallback2 onShare;
    /**
     * Mask for the first ten parameters, state through onBack. invoke ORs in bit 0.
     */
    public final int changed;
    /**
     * Mask for the remaining eight parameters, selectionMode through onShare.
     */
    public final int changed1;
    /**
     * One bit per parameter, marking the arguments that took their default in the original call.
     * It is forwarded without going through updateChangedFlags.
     */
    public final int defaults;

    /**
     * The argument order must match BravadorSpaceContent. changed and changed1 are separate because
     * Compose packs three bits per parameter and one int covers ten parameters, so eighteen
     * parameters need two ints.
     */
    public BravadorSpaceToolbarLambda(BravadorSpaceAccountState bravadorSpaceAccountState, ValueCallback2 valueCallback2, ValueCallback2 valueCallback22, ActionCallback actionCallback, ActionCallback actionCallback2, ValueCallback2 valueCallback23, ValueCallback2 valueCallback24, ValueCallback2 valueCallback25, Modifier modifier, ActionCallback actionCallback3, boolean z, Set set, Set set2, boolean z2, ActionCallback actionCallback4, ValueCallback2 valueCallback26, ActionCallback actionCallback5, ValueCallback2 valueCallback27, int i, int i2, int i3) {
        this.state = bravadorSpaceAccountState;
        this.onKindSelected = valueCallback2;
        this.onItemClick = valueCallback22;
        this.onRefresh = actionCallback;
        this.onLoadMore = actionCallback2;
        this.onItemLongClick = valueCallback23;
        this.onToggleSelection = valueCallback24;
        this.onOpenItem = valueCallback25;
        this.modifier = modifier;
        this.onBack = actionCallback3;
        this.selectionMode = z;
        this.selectedIds = set;
        this.pendingIds = set2;
        this.busy = z2;
        this.onSelectAll = actionCallback4;
        this.onDelete = valueCallback26;
        this.onClearSelection = actionCallback5;
        this.onShare = valueCallback27;
        this.changed = i;
        this.changed1 = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is Compose's force flag, so the replayed call runs its body instead of skipping.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // No force bit here. changed1 only goes through updateChangedFlags.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The Composer goes after the eighteen arguments and before the three ints, which is where
        // BravadorSpaceContent takes it.
        BravadorSpaceComposables2.BravadorSpaceContent(this.state, this.onKindSelected, this.onItemClick, this.onRefresh, this.onLoadMore, this.onItemLongClick, this.onToggleSelection, this.onOpenItem, this.modifier, this.onBack, this.selectionMode, this.selectedIds, this.pendingIds, this.busy, this.onSelectAll, this.onDelete, this.onClearSelection, this.onShare, composer, updateChangedFlags, updateChangedFlags2, this.defaults);
        return Unit.INSTANCE;
    }
}
