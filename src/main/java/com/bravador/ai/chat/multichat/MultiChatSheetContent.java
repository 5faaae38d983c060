/*
 * Recomposition entry that calls MultiChatModelSelectionContent again with the full argument set
 * it captured. This includes header, footer and the extra slots that MultiChatModelSheetWrapper
 * leaves null. invoke ignores the value of its Integer argument. It passes flags (with bit 0 set)
 * and flags2 through updateChangedFlags and passes flags3 unchanged.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MultiChatSheetContent implements ComposableSlot {
    public final List models;
    public final String title;
    public final List options;
    public final ValueCallback2 onModelSelect;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onQueryChange;
    public final boolean isEnabled;
    public final ValueCallback2 onNameChange;
    public final ActionCallback onAction;
    public final Modifier modifier;
    public final ComposableSlot header;
    public final ComposableSlot footer;
    public final boolean isLoading;
    public final boolean isSearchable;
    public final boolean showSubtitle;
    public final boolean isMultiSelect;
    public final ValueCallback2 onOptionChange;
    public final ValueCallback2 onAvatarChange;
    public final ComposableSlot content;
    public final ActionCallback onAddModel;
    /**
     * flags and flags2 are changed masks adjusted on each invoke; flags3 is forwarded raw.
     */
    public final int flags;
    public final int flags2;
    public final int flags3;

    /**
     * Arguments are stored one to one, and invoke forwards them in this same order.
     */
    public MultiChatSheetContent(List models, String title, List options, ValueCallback2 onModelSelect, ActionCallback onDismiss, ValueCallback2 onQueryChange, boolean isEnabled, ValueCallback2 onNameChange, ActionCallback onAction, Modifier modifier, ComposableSlot header, ComposableSlot footer, boolean isLoading, boolean isSearchable, boolean showSubtitle, boolean isMultiSelect, ValueCallback2 onOptionChange, ValueCallback2 onAvatarChange, ComposableSlot content, ActionCallback onAddModel, int flags, int flags2, int flags3) {
        this.models = models;
        this.title = title;
        this.options = options;
        this.onModelSelect = onModelSelect;
        this.onDismiss = onDismiss;
        this.onQueryChange = onQueryChange;
        this.isEnabled = isEnabled;
        this.onNameChange = onNameChange;
        this.onAction = onAction;
        this.modifier = modifier;
        this.header = header;
        this.footer = footer;
        this.isLoading = isLoading;
        this.isSearchable = isSearchable;
        this.showSubtitle = showSubtitle;
        this.isMultiSelect = isMultiSelect;
        this.onOptionChange = onOptionChange;
        this.onAvatarChange = onAvatarChange;
        this.content = content;
        this.onAddModel = onAddModel;
        this.flags = flags;
        this.flags2 = flags2;
        this.flags3 = flags3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on only in the first mask before conversion.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.flags2);
        // The argument order must match the callee exactly, since adjacent ValueCallback2 and
        // boolean parameters would accept swapped values without a compile error.
        MultiChatUiKt.MultiChatModelSelectionContent(this.models, this.title, this.options, this.onModelSelect, this.onDismiss, this.onQueryChange, this.isEnabled, this.onNameChange, this.onAction, this.modifier, this.header, this.footer, this.isLoading, this.isSearchable, this.showSubtitle, this.isMultiSelect, this.onOptionChange, this.onAvatarChange, this.content, this.onAddModel, composer, changed, changed1, this.flags3);
        return Unit.INSTANCE;
    }
}
