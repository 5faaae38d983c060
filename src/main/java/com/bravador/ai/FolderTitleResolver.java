/*
 * Packs the arguments of one of five row composables into four untyped slots plus two booleans,
 * and replays the chosen call when invoked with a Composer. Each typed constructor fixes kind and
 * fills the slots in the layout its branch in invoke expects. The general constructor leaves kind
 * to the caller. invoke switches on kind, casts the slots back to their types and passes the
 * stored flags through updateChangedFlags with bit 0 set.
 */
package com.bravador.ai;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import com.bravador.ai.home.webbrowser.HomeWebBrowserHistoryItem;
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSheetKt;
import com.bravador.ai.savings.SavingsItem;
import com.bravador.ai.savings.SavingsTextColors;

import kotlin.Unit;

import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class FolderTitleResolver implements ComposableSlot {
    public final int changedFlags;
    public final boolean enabled;
    /**
     * first through fourth are untyped slots whose types depend on kind; for example, second is a
     * label String for kind 0 but a Boolean for kind 4.
     */
    public final Object first;
    /**
     * Selects the branch in invoke: 0 calls RowContent, 1 SettingsRowContent, 2 historyItemRow, 3
     * SavingsHubEntry, and any other value SavingsHubRow.
     */
    public final int kind;
    public final Object second;
    public final boolean selected;
    public final Object third;
    public final Object fourth;

    /**
     * Fixes kind 2 and stores the actions crosswise, firstAction in third and secondAction in
     * second, which is the order branch 2 reads them back.
     */
    public FolderTitleResolver(HomeWebBrowserHistoryItem historyItem, boolean enabled, boolean selected, ActionCallback firstAction, ActionCallback secondAction, Modifier modifier, int changedFlags) {
        this.kind = 2;
        this.first = historyItem;
        this.enabled = enabled;
        this.selected = selected;
        this.third = firstAction;
        this.second = secondAction;
        this.fourth = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Lets the caller choose kind. invoke casts fourth to ComposableContent for kind 0 and to
     * ValueCallback2 for kind 3, so content must match the kind given.
     */
    public FolderTitleResolver(Object first, boolean enabled, String label, boolean selected, ActionCallback action, kotlin.Function content, int changedFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.enabled = enabled;
        this.second = label;
        this.selected = selected;
        this.third = action;
        this.fourth = content;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind 4, which reaches the default branch of invoke; checked goes to second and list
     * goes to fourth.
     */
    public FolderTitleResolver(SavingsItem savingsItem, boolean enabled, boolean selected, Boolean checked, List list, ActionCallback action, int changedFlags) {
        this.kind = 4;
        this.first = savingsItem;
        this.enabled = enabled;
        this.selected = selected;
        this.second = checked;
        this.fourth = list;
        this.third = action;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind 1 and puts subtitle in first and title in second; branch 1 then passes title
     * ahead of subtitle.
     */
    public FolderTitleResolver(String title, String subtitle, SettingsRowIconKind settingsRowIconKind, boolean enabled, Integer count, boolean selected, int changedFlags) {
        this.kind = 1;
        this.second = title;
        this.first = subtitle;
        this.third = settingsRowIconKind;
        this.enabled = enabled;
        this.fourth = count;
        this.selected = selected;
        this.changedFlags = changedFlags;
    }

    /**
     * The second argument is cast to Integer only as a check and its value is never used; each
     * branch builds its flags from changedFlags instead.
     */
    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        Integer changedValue = (Integer) changedArg;
        switch (kind) {
            case 0:
                RowScope rowScope = (RowScope) this.first;
                String label = (String) this.second;
                ActionCallback action = (ActionCallback) this.third;
                ComposableContent composableContent = (ComposableContent) this.fourth;
                changedValue.intValue();
                AppDispatchers.RowContent(rowScope, this.enabled, label, this.selected, action, composableContent, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                String title = (String) this.second;
                String subtitle = (String) this.first;
                changedValue.getClass();
                AppDispatchers.SettingsRowContent(title, subtitle, (SettingsRowIconKind) this.third, this.enabled, (Integer) this.fourth, this.selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                HomeWebBrowserHistoryItem historyItem = (HomeWebBrowserHistoryItem) this.first;
                boolean enabled = this.enabled;
                boolean selected = this.selected;
                ActionCallback firstAction = (ActionCallback) this.third;
                // third and second are read in the order the kind 2 constructor wrote them, so
                // firstAction is passed before secondAction.
                ActionCallback secondAction = (ActionCallback) this.second;
                Modifier modifier = (Modifier) this.fourth;
                changedValue.getClass();
                HomeWebBrowserSettingsSheetKt.historyItemRow(historyItem, enabled, selected, firstAction, secondAction, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                SavingsItem savingsItem = (SavingsItem) this.first;
                String entryLabel = (String) this.second;
                ActionCallback entryAction = (ActionCallback) this.third;
                // For this branch the fourth slot must hold a ValueCallback2.
                ValueCallback2 valueCallback = (ValueCallback2) this.fourth;
                changedValue.intValue();
                SavingsTextColors.SavingsHubEntry(savingsItem, this.enabled, entryLabel, this.selected, entryAction, valueCallback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Reached for kind 4 and for any other value outside 0 to 3; the slots must then hold
            // what the kind 4 constructor stores.
            default:
                SavingsItem rowItem = (SavingsItem) this.first;
                Boolean checked = (Boolean) this.second;
                List list = (List) this.fourth;
                ActionCallback rowAction = (ActionCallback) this.third;
                changedValue.intValue();
                SavingsTextColors.SavingsHubRow(rowItem, this.enabled, this.selected, checked, list, rowAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
