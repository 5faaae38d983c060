/*
 * Composable slot that replays one call to the skills sheet host with every argument captured at
 * construction, so the runtime can restart that composable on its own. The slot carries the sheet
 * state, search text, controller, dismiss/select/search/retry/filter callbacks, modifier, filter,
 * detail and primary tab. It also holds the three Compose flag words the host function takes.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

public final class ChatSkillsScreenWrapper implements ComposableSlot {
    /**
     * The mode picks a switch branch, but both branches make the same call with the same
     * arguments, so its value does not change what is drawn.
     */
    public final int mode;
    public final boolean isVisible;
    public final ChatSkillTag sheetState;
    public final String searchQuery;
    public final ChatSkillsComposerContext skillsController;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onSkillSelected;
    public final RuntimeReadyCallback onSearchSubmitted;
    public final ActionCallback onRetry;
    public final Modifier modifier;
    public final ChatSkillFilter skillFilter;
    public final ValueCallback2 onFilterSelected;
    public final ChatSkillDetail paletteState;
    public final ChatSkillsPrimaryTab primaryTab;
    /**
     * The host's parameters need more change bits than one int can hold, so their masks come in
     * two words. The default mask is passed through as stored.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;

    public ChatSkillsScreenWrapper(boolean z, ChatSkillTag chatSkillTag, String str, ChatSkillsComposerContext chatSkillsComposerContext, ActionCallback actionCallback, ValueCallback2 valueCallback2, RuntimeReadyCallback runtimeReadyCallback, ActionCallback actionCallback2, Modifier modifier, ChatSkillFilter chatSkillFilter, ValueCallback2 valueCallback22, ChatSkillDetail chatSkillDetail, ChatSkillsPrimaryTab chatSkillsPrimaryTab, int i, int i2, int i3, int i4) {
        this.mode = i4;
        this.isVisible = z;
        this.sheetState = chatSkillTag;
        this.searchQuery = str;
        this.skillsController = chatSkillsComposerContext;
        this.onDismiss = actionCallback;
        this.onSkillSelected = valueCallback2;
        this.onSearchSubmitted = runtimeReadyCallback;
        this.onRetry = actionCallback2;
        this.modifier = modifier;
        this.skillFilter = chatSkillFilter;
        this.onFilterSelected = valueCallback22;
        this.paletteState = chatSkillDetail;
        this.primaryTab = chatSkillsPrimaryTab;
        this.changedFlags = i;
        this.changedFlags2 = i2;
        this.defaultFlags = i3;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        // Only the first mask gets the forced-recompose bit 1; the second is passed through
        // updateChangedFlags without it.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Mode 0 and every other mode call chatSkillsSheetHost identically.
        switch (this.mode) {
            case 0:
                ChatSkillsUiKt.chatSkillsSheetHost(this.isVisible, this.sheetState, this.searchQuery, this.skillsController, this.onDismiss, this.onSkillSelected, this.onSearchSubmitted, this.onRetry, this.modifier, this.skillFilter, this.onFilterSelected, this.paletteState, this.primaryTab, composer, iUpdateChangedFlags, iUpdateChangedFlags2, this.defaultFlags);
                return kotlin.Unit.INSTANCE;
            default:
                ChatSkillsUiKt.chatSkillsSheetHost(this.isVisible, this.sheetState, this.searchQuery, this.skillsController, this.onDismiss, this.onSkillSelected, this.onSearchSubmitted, this.onRetry, this.modifier, this.skillFilter, this.onFilterSelected, this.paletteState, this.primaryTab, composer, iUpdateChangedFlags, iUpdateChangedFlags2, this.defaultFlags);
                return kotlin.Unit.INSTANCE;
        }
    }
}
