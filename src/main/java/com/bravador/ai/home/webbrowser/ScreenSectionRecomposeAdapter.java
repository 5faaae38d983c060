/*
 * Replays one of four large composables with stored arguments when Compose invokes the slot with a
 * Composer. Each constructor sets caseIndex itself: 0 for the script detail sheet, 1 for the
 * history page, 2 for the settings home page and 3 for the promotion overlays. All four spread
 * their arguments over the same shared fields, so a field's meaning depends on the index. invoke
 * casts each field back to the parameter type for that index and forces recomposition by OR-ing 1
 * into the stored flags.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.HomeWebBrowserSearchEngine;
import com.bravador.ai.homev2.container.presentation.HomeV2PromotionOverlays;

import app.state2.ViewState;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ScreenSectionRecomposeAdapter implements ComposableSlot {
    public final int caseIndex;
    /**
     * Holds a model String for index 0, a filter String for 1, an ActionCallback for 2, and a
     * BoxScope for 3.
     */
    public final Object primaryText;
    /**
     * Holds a String for 0, the entries List for 1, a HomeWebBrowserSearchEngine for 2, and the
     * ViewState for 3.
     */
    public final Object secondaryText;
    public final boolean expanded;
    /**
     * This is the only field typed ActionCallback, and it always holds one: isBusy, onSyncCloud,
     * headerContent or the first overlay action.
     */
    public final ActionCallback headerContent;
    /**
     * Typed Function so it can hold either an ActionCallback or a ValueCallback2. For example,
     * index 1 stores onOpenPressKit, a ValueCallback2, here.
     */
    public final Function onFirstAction;
    public final Function onSecondAction;
    public final Object thirdValue;
    public final Object fourthValue;
    /**
     * A ValueCallback2 for indices 0 to 2 and an ActionCallback for 3.
     */
    public final Function fifthValue;
    /**
     * Holds a Modifier for indices 0 and 1 but the last ActionCallback for 2 and 3.
     */
    public final Object modifier;
    public final int changedFlags;

    /**
     * For index 3, boxScope goes to primaryText, viewState to secondaryText, and the parameter
     * named lastAction into modifier.
     */
    public ScreenSectionRecomposeAdapter(BoxScope boxScope, ViewState viewState, boolean expanded, ActionCallback headerContent, ActionCallback onFirstAction, ActionCallback onSecondAction, ActionCallback thirdAction, ActionCallback fourthAction, ActionCallback fifthAction, ActionCallback lastAction, int changedFlags) {
        this.caseIndex = 3;
        this.primaryText = boxScope;
        this.secondaryText = viewState;
        this.expanded = expanded;
        this.headerContent = headerContent;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.thirdValue = thirdAction;
        this.fourthValue = fourthAction;
        this.fifthValue = fifthAction;
        this.modifier = lastAction;
        this.changedFlags = changedFlags;
    }

    /**
     * For index 1, filter goes to primaryText and entries to secondaryText, the reverse of their
     * parameter order. invoke reads them back the same way.
     */
    public ScreenSectionRecomposeAdapter(List entries, String filter, ValueCallback2 onFilterChange, ValueCallback2 onOpenHistoryItem, boolean expanded, List ctaLabels, ValueCallback2 onOpenPressKit, ActionCallback onSyncCloud, ValueCallback2 onDeleteHistoryItems, Modifier modifier, int changedFlags) {
        this.caseIndex = 1;
        this.secondaryText = entries;
        this.primaryText = filter;
        this.fifthValue = onFilterChange;
        this.thirdValue = onOpenHistoryItem;
        this.expanded = expanded;
        this.fourthValue = ctaLabels;
        this.onFirstAction = onOpenPressKit;
        this.headerContent = onSyncCloud;
        this.onSecondAction = onDeleteHistoryItems;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * For index 0, isBusy is stored in headerContent and onBack, a ValueCallback2, in fifthValue.
     */
    public ScreenSectionRecomposeAdapter(String model, String viewModel, String conversationId, WebBrowserStateMarker snapshot, ActionCallback isBusy, ValueCallback2 onBack, ActionCallback onTr, ActionCallback onConversationSnapshotChange, boolean expanded, Modifier modifier, int changedFlags) {
        this.caseIndex = 0;
        this.primaryText = model;
        this.secondaryText = viewModel;
        this.thirdValue = conversationId;
        this.fourthValue = snapshot;
        this.headerContent = isBusy;
        this.fifthValue = onBack;
        this.onFirstAction = onTr;
        this.onSecondAction = onConversationSnapshotChange;
        this.expanded = expanded;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * For index 2, primaryAction goes to primaryText, searchEngine to secondaryText, and
     * lastAction to modifier.
     */
    public ScreenSectionRecomposeAdapter(ActionCallback headerContent, ActionCallback onFirstAction, ActionCallback onSecondAction, ActionCallback primaryAction, boolean expanded, ValueCallback2 onSearchEngineChange, HomeWebBrowserSearchEngine searchEngine, ActionCallback thirdAction, ActionCallback fourthAction, ActionCallback lastAction, int changedFlags) {
        this.caseIndex = 2;
        this.headerContent = headerContent;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.primaryText = primaryAction;
        this.expanded = expanded;
        this.fifthValue = onSearchEngineChange;
        this.secondaryText = searchEngine;
        this.thirdValue = thirdAction;
        this.fourthValue = fourthAction;
        this.modifier = lastAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                int i = this.changedFlags;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                // OR-ing 1 sets the force bit, so stored 0 becomes 1 before updateChangedFlags.
                // The same step repeats in each branch.
                int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i | 1);
                String model = (String) this.primaryText;
                String viewModel = (String) this.secondaryText;
                String conversationId = (String) this.thirdValue;
                WebBrowserStateMarker snapshot = (WebBrowserStateMarker) this.fourthValue;
                ValueCallback2 onBack = (ValueCallback2) this.fifthValue;
                ActionCallback firstAction = (ActionCallback) this.onFirstAction;
                ActionCallback secondAction = (ActionCallback) this.onSecondAction;
                boolean z = this.expanded;
                Modifier modifier = (Modifier) this.modifier;
                // headerContent is passed without a cast as the fifth argument, matching where the
                // index-0 constructor stored isBusy.
                HomeWebBrowserScriptSheetsKt.ScriptDetailSheet(model, viewModel, conversationId, snapshot, this.headerContent, onBack, firstAction, secondAction, z, modifier, composer, updateChangedFlags);
                break;
            case 1:
                int i2 = this.changedFlags;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                List entries = (List) this.secondaryText;
                String filter = (String) this.primaryText;
                ValueCallback2 onFilterChange = (ValueCallback2) this.fifthValue;
                ValueCallback2 onOpenHistoryItem = (ValueCallback2) this.thirdValue;
                boolean z2 = this.expanded;
                List ctaLabels = (List) this.fourthValue;
                ValueCallback2 onOpenPressKit = (ValueCallback2) this.onFirstAction;
                ActionCallback onSyncCloud = this.headerContent;
                ValueCallback2 onDeleteHistoryItems = (ValueCallback2) this.onSecondAction;
                Modifier modifier2 = (Modifier) this.modifier;
                // Arguments are read back in the history page's parameter order, not in field
                // order, undoing the constructor's shuffle.
                HomeWebBrowserSettingsSheetKt.historyPage(entries, filter, onFilterChange, onOpenHistoryItem, z2, ctaLabels, onOpenPressKit, onSyncCloud, onDeleteHistoryItems, modifier2, composer2, updateChangedFlags2);
                break;
            case 2:
                int i3 = this.changedFlags;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i3 | 1);
                HomeWebBrowserSearchEngine searchEngine = (HomeWebBrowserSearchEngine) this.secondaryText;
                // The casts restore each stored ActionCallback. The one kept in modifier becomes
                // the final action argument.
                HomeWebBrowserSettingsSheetKt.HomeWebBrowserSettingsHomePage(this.headerContent, (ActionCallback) this.onFirstAction, (ActionCallback) this.onSecondAction, (ActionCallback) this.primaryText, this.expanded, (ValueCallback2) this.fifthValue, searchEngine, (ActionCallback) this.thirdValue, (ActionCallback) this.fourthValue, (ActionCallback) this.modifier, composer3, updateChangedFlags3);
                break;
            // Only the index-3 constructor produces an index outside 0 to 2, so this branch serves
            // the promotion overlays.
            default:
                int i4 = this.changedFlags;
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags4 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(i4 | 1);
                // The BoxScope and ViewState come back from the two text-named fields, and all six
                // remaining actions are ActionCallbacks.
                HomeV2PromotionOverlays.renderPromotionOverlays((androidx.compose.foundation.layout.BoxScope) this.primaryText, (ViewState) this.secondaryText, this.expanded, this.headerContent, (ActionCallback) this.onFirstAction, (ActionCallback) this.onSecondAction, (ActionCallback) this.thirdValue, (ActionCallback) this.fourthValue, (ActionCallback) this.fifthValue, (ActionCallback) this.modifier, composer4, updateChangedFlags4);
                break;
        }
        return Unit.INSTANCE;
    }
}
