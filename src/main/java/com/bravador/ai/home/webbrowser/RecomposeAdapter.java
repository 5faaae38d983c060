/*
 * Holds two arguments plus the stored changed flags and replays one of nine settings or
 * script-sheet composables when Compose invokes the slot with a Composer. Indices 0 to 7 each pick
 * one fixed target, and every other index falls to the search-engine option. The argument types
 * for an index are set only by the casts in invoke, so a constructor call must pair each index
 * with matching argument types.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.HomeWebBrowserSearchEngine;

import java.util.List;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ItemContent;
import navigation.ValueCallback2;

// Re-invokes one of several two-argument composables with forced recomposition flags.
public final class RecomposeAdapter implements ComposableSlot {
    public final int caseIndex;
    /**
     * Typed Object because its content changes with caseIndex. It may be an icon, sort, list,
     * history entry or item, range, detail sheet, search engine, or a callback for index 2.
     */
    public final Object argument1;
    /**
     * The second argument is a Modifier for indices 0, 4 and 5, an ItemContent for 3, and a
     * callback for the rest.
     */
    public final Object argument2;
    public final int changedFlags;

    /**
     * caseIndex is the last parameter but is assigned first, and invoke reads only that field to
     * choose a branch.
     */
    public RecomposeAdapter(Object argument1, Object argument2, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.argument1 = argument1;
        this.argument2 = argument2;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerInput, Object intInput) {
        switch (this.caseIndex) {
            case 0:
                Composer composer = (androidx.compose.runtime.Composer) composerInput;
                ((Number) intInput).intValue();
                // OR-ing 1 sets the force bit, so stored 4 becomes 5. The replay then recomposes
                // even if the inputs look unchanged.
                int i = this.changedFlags | 1;
                HomeWebBrowserClearOptionIcon icon = (HomeWebBrowserClearOptionIcon) this.argument1;
                HomeWebBrowserSettingsSheetKt.ClearOptionIcon(icon, (Modifier) this.argument2, composer, RecomposeScopeImplKt.updateChangedFlags(i));
                break;
            case 1:
                Composer composer2 = (androidx.compose.runtime.Composer) composerInput;
                ((Number) intInput).intValue();
                int i2 = this.changedFlags | 1;
                HomeWebBrowserMagicSort magicSort = (HomeWebBrowserMagicSort) this.argument1;
                // The second argument is a ValueCallback2 here, the callback passed to
                // magicSortMenu.
                HomeWebBrowserScriptSheetsKt.magicSortMenu(magicSort, (ValueCallback2) this.argument2, composer2, RecomposeScopeImplKt.updateChangedFlags(i2));
                break;
            case 2:
                Composer composer3 = (androidx.compose.runtime.Composer) composerInput;
                ((Number) intInput).intValue();
                int i3 = this.changedFlags | 1;
                // Both stored arguments are ActionCallbacks, passed to historyDeleteConfirmDialog
                // in stored order.
                HomeWebBrowserSettingsSheetKt.historyDeleteConfirmDialog((ActionCallback) this.argument1, (ActionCallback) this.argument2, composer3, RecomposeScopeImplKt.updateChangedFlags(i3));
                break;
            case 3:
                Composer composer4 = (androidx.compose.runtime.Composer) composerInput;
                ((Number) intInput).intValue();
                int i4 = this.changedFlags | 1;
                // The raw List is passed unchecked, so its element type is whatever OptionList and
                // the ItemContent expect.
                HomeWebBrowserSettingsSheetKt.OptionList((List) this.argument1, (ItemContent) this.argument2, composer4, RecomposeScopeImplKt.updateChangedFlags(i4));
                break;
            case 4:
                Composer composer5 = (androidx.compose.runtime.Composer) composerInput;
                ((Number) intInput).intValue();
                int i5 = this.changedFlags | 1;
                HomeWebBrowserHistoryEntry entry = (HomeWebBrowserHistoryEntry) this.argument1;
                HomeWebBrowserSettingsSheetKt.historySiteIcon(entry, (Modifier) this.argument2, composer5, RecomposeScopeImplKt.updateChangedFlags(i5));
                break;
            case 5:
                Composer composer6 = (androidx.compose.runtime.Composer) composerInput;
                ((Number) intInput).intValue();
                int i6 = this.changedFlags | 1;
                HomeWebBrowserHistoryItem item = (HomeWebBrowserHistoryItem) this.argument1;
                // The cast target is HomeWebBrowserHistoryItem even though the call is
                // bookmarkItemRow, so callers must store that type.
                HomeWebBrowserSettingsSheetKt.bookmarkItemRow(item, (Modifier) this.argument2, composer6, RecomposeScopeImplKt.updateChangedFlags(i6));
                break;
            case 6:
                Composer composer7 = (androidx.compose.runtime.Composer) composerInput;
                ((Number) intInput).intValue();
                int i7 = this.changedFlags | 1;
                HomeWebBrowserClearDataRange range = (HomeWebBrowserClearDataRange) this.argument1;
                HomeWebBrowserSettingsSheetKt.ClearDataRangeOption(range, (ValueCallback2) this.argument2, composer7, RecomposeScopeImplKt.updateChangedFlags(i7));
                break;
            case 7:
                Composer composer8 = (androidx.compose.runtime.Composer) composerInput;
                ((Number) intInput).intValue();
                int i8 = this.changedFlags | 1;
                WebBrowserHostReportDetailSheet detailSheet = (WebBrowserHostReportDetailSheet) this.argument1;
                // Index 7 passes a WebBrowserHostReportDetailSheet with a ValueCallback2 to
                // hostReportDetailPage.
                HomeWebBrowserSettingsSheetKt.hostReportDetailPage(detailSheet, (ValueCallback2) this.argument2, composer8, RecomposeScopeImplKt.updateChangedFlags(i8));
                break;
            // Every index outside 0 to 7, including a negative one, reaches this branch. The
            // arguments must then be a HomeWebBrowserSearchEngine and a ValueCallback2.
            default:
                Composer composer9 = (androidx.compose.runtime.Composer) composerInput;
                ((Number) intInput).intValue();
                int i9 = this.changedFlags | 1;
                HomeWebBrowserSearchEngine searchEngine = (HomeWebBrowserSearchEngine) this.argument1;
                HomeWebBrowserSettingsSheetKt.SearchEngineOption(searchEngine, (ValueCallback2) this.argument2, composer9, RecomposeScopeImplKt.updateChangedFlags(i9));
                break;
        }
        return Unit.INSTANCE;
    }
}
