/*
 * Renders one bookmark row for a Compose lazy list built with itemsIndexed. The list passes its
 * item scope, the row index, the Composer and a change mask. invoke looks the bookmark up in items
 * by that index and wraps it, with every callback and state holder, in a BookmarkRowContent
 * lambda. It then hands the index, the size of keys and that lambda to
 * HomeWebBrowserSettingsListCardRow. Every row built from this object gets the same state-holder
 * instances.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;

import kotlin.Unit;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

public final class HistoryItemsContent implements RuntimeReadyCallback {
    public final List items;
    public final List keys;
    public final ValueCallback2 onItemClick;
    public final ValueCallback2 onItemLongClick;
    public final MutableState selectedIds;
    public final ValueCallback2 onItemDelete;
    public final ValueCallback2 onItemMove;
    public final MutableState pendingState;
    public final MutableState expandedState;
    public final MutableState checkedState;

    public HistoryItemsContent(List list, List list2, ValueCallback2 valueCallback2, ValueCallback2 valueCallback22, MutableState mutableState, ValueCallback2 valueCallback23, ValueCallback2 valueCallback24, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.items = list;
        this.keys = list2;
        this.onItemClick = valueCallback2;
        this.onItemLongClick = valueCallback22;
        this.selectedIds = mutableState;
        this.onItemDelete = valueCallback23;
        this.onItemMove = valueCallback24;
        this.pendingState = mutableState2;
        this.expandedState = mutableState3;
        this.checkedState = mutableState4;
    }

    @Override // navigation.RuntimeReadyCallback
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemsIndexed = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue2 = ((Number) obj4).intValue();
        // Bits 2 and 4 describe the scope argument: when the caller left both clear, the composer
        // is asked and 4 (changed) or 2 (same) is recorded.
        if ((intValue2 & 6) == 0) {
            intValue2 |= composer.changed(itemsIndexed) ? 4 : 2;
        }
        // Likewise bits 16 (same) and 32 (changed) record the index.
        if ((intValue2 & 48) == 0) {
            intValue2 |= composer.changed(intValue) ? 32 : 16;
        }
        // Skipping is allowed only when the masked bits equal 146: scope and index unchanged (2
        // and 16), bit 128 set and bit 1 clear. With no 128 bit from the caller, unchanged
        // arguments give 18 and the row still runs.
        if (composer.shouldExecute((intValue2 & 147) != 146, intValue2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, intValue2, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            // The index must be valid for items and the element must be a
            // HomeWebBrowserBookmarkItem, or get or the cast throws.
            HomeWebBrowserBookmarkItem bookmark = (HomeWebBrowserBookmarkItem) this.items.get(intValue);
            // This must stay paired with endReplaceGroup below on this branch.
            composer.startReplaceGroup(-157483804);
            // The row count comes from keys, not from items.
            int size = this.keys.size();
            MutableState mutableState = this.expandedState;
            MutableState mutableState2 = this.checkedState;
            // The mask moves the index's change bits into the first-argument slot, so a changed
            // index gives (32 >> 3) & 14 = 4. It then adds 384 for the third argument, the
            // remembered lambda.
            QQSoftKeyboard.access$HomeWebBrowserSettingsListCardRow(intValue, size, ComposableLambdaKt.rememberComposableLambda(1250798030, true, new BookmarkRowContent(bookmark, this.onItemClick, this.onItemLongClick, this.selectedIds, this.onItemDelete, this.onItemMove, this.pendingState, mutableState, mutableState2), composer, 54), composer, ((intValue2 & 126) >> 3) & 14 | 384);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
