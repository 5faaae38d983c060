/*
 * Captures the nineteen arguments of one renderSheetPresentation call so Compose can replay it
 * when the scope restarts. The generic invoke unpacks the Composer and the int. The typed invoke
 * forwards the fields unchanged, plus the composer and two change masks. The sheet body comes from
 * the captured content slot and is not rebuilt here.
 */
package com.bravador.ai.homev2.container.presentation;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatHostRegistry;
import com.bravador.ai.homev2.container.actions.HomeBrowserActions;
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions;
import com.bravador.ai.homev2.container.actions.SettingsNavigator;
import com.bravador.ai.homev2.container.actions.SheetChatActions;
import com.bravador.ai.user.UserProfile;

import app.state2.HomeScreenState;
import app.state2.ListState;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

/** Recompose callback that re-renders the sheet presentation with the captured arguments. */
public final class HomeV2ScreenLambda implements ComposableSlot {
    public final BoxScope boxScope;
    public final HomeScreenState homeScreenState;
    public final ListState listState;
    /**
     * visible, enabled and expanded are primitives copied at construction, so a change in the
     * caller needs a new instance.
     */
    public final boolean visible;
    public final String name;
    public final String description;
    public final ChatHostRegistry chatHostRegistry;
    public final String path;
    public final ActionCallback onClick;
    public final UserProfile userProfile;
    public final boolean enabled;
    public final boolean expanded;
    public final ValueCallback2 onSelect;
    public final ActionCallback onDismiss;
    /**
     * A nested slot handed on to the sheet; this class passes it along and never invokes it.
     */
    public final ComposableSlot content;
    public final HomeV2NoticeActions noticeActions;
    public final HomeBrowserActions browserActions;
    public final SettingsNavigator settingsNavigator;
    public final SheetChatActions sheetChatActions;
    /**
     * Two masks carry per-parameter change bits for nineteen parameters, because each Compose mask
     * int holds only a limited number of parameters.
     */
    public final int changed;
    public final int changed1;

    /**
     * name, description and path are all Strings, and visible, enabled and expanded are all
     * booleans. Their order at the call site is therefore checked only by position.
     */
    public HomeV2ScreenLambda(BoxScope boxScope, HomeScreenState homeScreenState, ListState listState, boolean visible, String name, String description, ChatHostRegistry chatHostRegistry, String path, ActionCallback onClick, UserProfile userProfile, boolean enabled, boolean expanded, ValueCallback2 onSelect, ActionCallback onDismiss, ComposableSlot content, HomeV2NoticeActions noticeActions, HomeBrowserActions browserActions, SettingsNavigator settingsNavigator, SheetChatActions sheetChatActions, int changed, int changed1) {
        this.boxScope = boxScope;
        this.homeScreenState = homeScreenState;
        this.listState = listState;
        this.visible = visible;
        this.name = name;
        this.description = description;
        this.chatHostRegistry = chatHostRegistry;
        this.path = path;
        this.onClick = onClick;
        this.userProfile = userProfile;
        this.enabled = enabled;
        this.expanded = expanded;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.content = content;
        this.noticeActions = noticeActions;
        this.browserActions = browserActions;
        this.settingsNavigator = settingsNavigator;
        this.sheetChatActions = sheetChatActions;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException for a non-Composer or non-Integer argument; a null Integer
        // fails at intValue.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // ORing 1 into the first mask forces the replayed call to recompose instead of skipping;
        // the second mask is only normalised.
        HomeV2SheetPresentation.renderSheetPresentation(this.boxScope, this.homeScreenState, this.listState, this.visible, this.name, this.description, this.chatHostRegistry, this.path, this.onClick, this.userProfile, this.enabled, this.expanded, this.onSelect, this.onDismiss, this.content, this.noticeActions, this.browserActions, this.settingsNavigator, this.sheetChatActions, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
    }
}
