/*
 * Stores the full argument list of one HomeWebBrowserScriptSheetsKt.magicContent call and replays
 * it, returning Unit, when the slot is invoked with a Composer. The fields map one to one onto
 * magicContent's parameters and are passed in the same order, followed by the Composer and two
 * flag words. Only the flags are changed on the way, so null or empty lists and strings reach
 * magicContent as they are.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class WebBrowserScreenContent implements ComposableSlot {
    public final String title;
    public final HomeWebBrowserMagicSort magicSort;
    /**
     * Both lists are kept by reference as handed to the constructor, so changes the caller makes
     * before invoke are what magicContent sees.
     */
    public final List items;
    public final List selectedItems;
    public final boolean isLoading;
    public final boolean isEditing;
    public final boolean isExpanded;
    public final String primaryText;
    public final String secondaryText;
    public final String tertiaryText;
    /**
     * Six ValueCallback2 and three ActionCallback fields follow. Several share a type, so a
     * swapped argument still compiles.
     */
    public final ValueCallback2 onSortSelected;
    public final ValueCallback2 onItemClick;
    public final ValueCallback2 onItemLongClick;
    public final ValueCallback2 onItemToggle;
    public final ValueCallback2 onTextChange;
    public final ValueCallback2 onTitleChange;
    public final ActionCallback onConfirm;
    public final ActionCallback onDismiss;
    public final ActionCallback onBack;
    public final Modifier modifier;
    /**
     * First flag word. Invoke sets its low bit, so a stored 0 is normalised as 1.
     */
    public final int changedFlags;
    /**
     * Second flag word, normalised without an added bit.
     */
    public final int changedFlags1;

    public WebBrowserScreenContent(String title, HomeWebBrowserMagicSort magicSort, List items, List selectedItems, boolean isLoading, boolean isEditing, boolean isExpanded, String primaryText, String secondaryText, String tertiaryText, ValueCallback2 onSortSelected, ValueCallback2 onItemClick, ValueCallback2 onItemLongClick, ValueCallback2 onItemToggle, ValueCallback2 onTextChange, ValueCallback2 onTitleChange, ActionCallback onConfirm, ActionCallback onDismiss, ActionCallback onBack, Modifier modifier, int changedFlags, int changedFlags1) {
        this.title = title;
        this.magicSort = magicSort;
        this.items = items;
        this.selectedItems = selectedItems;
        this.isLoading = isLoading;
        this.isEditing = isEditing;
        this.isExpanded = isExpanded;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.onSortSelected = onSortSelected;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onItemToggle = onItemToggle;
        this.onTextChange = onTextChange;
        this.onTitleChange = onTitleChange;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onBack = onBack;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerObject, Object changed) {
        ((Integer) changed).intValue();
        // The incoming changed value is unboxed and ignored; only the captured words drive
        // magicContent's flags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // Read into a local only, and passed in the same position as the field, between
        // onTextChange and onConfirm.
        ValueCallback2 titleChangeCallback = this.onTitleChange;
        HomeWebBrowserScriptSheetsKt.magicContent(this.title, this.magicSort, this.items, this.selectedItems, this.isLoading, this.isEditing, this.isExpanded, this.primaryText, this.secondaryText, this.tertiaryText, this.onSortSelected, this.onItemClick, this.onItemLongClick, this.onItemToggle, this.onTextChange, titleChangeCallback, this.onConfirm, this.onDismiss, this.onBack, this.modifier, (Composer) composerObject, updatedFlags, updatedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
