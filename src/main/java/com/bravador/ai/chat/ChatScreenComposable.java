/*
 * Re-runs one of two screen composables from captured arguments: kind 0, from the first
 * constructor, calls ChatScreenActions.ChatComposerPlusSheet, and kind 1, from the second, calls
 * CityFeedComponents.ShoppingFeedCityContent. To share one set of fields, state, mode and
 * selectedIds are typed Object and hold different types for each kind, and invoke casts them back
 * in that kind's branch. The int fields also change roles between kinds, so a change to either
 * constructor has to be mirrored in the matching branch of invoke.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.shopping.ShoppingFeedLocationState;
import com.bravador.ai.ui.screens.shopping.CityFeedComponents;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

import java.util.List;
import java.util.Set;

public final class ChatScreenComposable implements ComposableSlot {
    public final int kind;
    public final boolean enabled;
    public final int flags;
    public final ActionCallback onAction;
    public final ActionCallback onDismiss;
    public final ActionCallback onRetry;
    public final int changedFlags;
    public final int changedFlags2;
    /**
     * Holds a ChatComposerPlusSheetState for kind 0 and a ShoppingFeedLocationState for kind 1.
     */
    public final Object state;
    /**
     * Holds a ChatMode for kind 0 and the String label for kind 1.
     */
    public final Object mode;
    public final List items;
    /**
     * Holds a Set of selected ids for kind 0 and the extra ActionCallback for kind 1; if either
     * disagrees with kind, the cast in invoke throws ClassCastException.
     */
    public final Object selectedIds;
    public final ValueCallback2 onSelect;
    public final ValueCallback2 onItemClick;
    public final Modifier modifier;

    public ChatScreenComposable(ChatComposerPlusSheetState state, ChatMode mode, boolean enabled, List items, Set selectedIds, int flags, ActionCallback onAction, ValueCallback2 onSelect, ActionCallback onRetry, ActionCallback onDismiss, ValueCallback2 onItemClick, Modifier modifier, int changedFlags, int changedFlags2) {
        this.kind = 0;
        this.state = state;
        this.mode = mode;
        this.enabled = enabled;
        this.items = items;
        this.selectedIds = selectedIds;
        this.flags = flags;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.onItemClick = onItemClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0:
                ChatComposerPlusSheetState chatComposerPlusSheetState = (ChatComposerPlusSheetState) this.state;
                ChatMode chatMode = (ChatMode) this.mode;
                Set selected = (Set) this.selectedIds;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // In kind 0, flags is an ordinary argument, and changedFlags and changedFlags2 are
                // the two masks; only the first gets bit 0 forced.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
                ChatScreenActions.ChatComposerPlusSheet(chatComposerPlusSheetState, chatMode, this.enabled, this.items, selected, this.flags, this.onAction, this.onSelect, this.onRetry, this.onDismiss, this.onItemClick, this.modifier, composer, updateChangedFlags, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                ShoppingFeedLocationState shoppingFeedLocationState = (ShoppingFeedLocationState) this.state;
                String label = (String) this.mode;
                ActionCallback extraAction = (ActionCallback) this.selectedIds;
                Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // In kind 1 the masks shift: flags becomes the first mask with bit 0 forced,
                // changedFlags the second, and changedFlags2 is passed raw as a third. For
                // example, built with flags=0, changedFlags=4 and changedFlags2=8, the call
                // receives updateChangedFlags(1), updateChangedFlags(4) and 8.
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int updateChangedFlags22 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags);
                CityFeedComponents.ShoppingFeedCityContent(shoppingFeedLocationState, label, this.items, this.onSelect, this.onItemClick, this.onAction, this.onRetry, this.onDismiss, extraAction, this.modifier, this.enabled, composer2, updateChangedFlags3, updateChangedFlags22, this.changedFlags2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 1 stores the label in mode and extraAction in selectedIds, the Object fields that kind
     * 0 uses for other types.
     */
    public ChatScreenComposable(ShoppingFeedLocationState state, String label, List items, ValueCallback2 onSelect, ValueCallback2 onItemClick, ActionCallback onAction, ActionCallback onRetry, ActionCallback onDismiss, ActionCallback extraAction, Modifier modifier, boolean enabled, int flags, int changedFlags, int changedFlags2) {
        this.kind = 1;
        this.state = state;
        this.mode = label;
        this.items = items;
        this.onSelect = onSelect;
        this.onItemClick = onItemClick;
        this.onAction = onAction;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.selectedIds = extraAction;
        this.modifier = modifier;
        this.enabled = enabled;
        this.flags = flags;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }
}
