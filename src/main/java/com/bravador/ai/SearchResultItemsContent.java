/*
 * Composes one search result row for each index of a lazy list, as the item block of a lazy items
 * call. For the given index it reads the item and remembers three callbacks: click, long-press
 * and, for history items only, delete, each keyed on its callback and the item. It then calls
 * AppDispatchers.SearchResultRow with the item's query, an icon slot, whether the query is
 * non-blank, and those callbacks. Kind 0 and every other kind run the same steps. They differ only
 * in group keys, in the kind numbers given to the callbacks, and in the icon slot: slot08 or
 * slot13.
 */
package com.bravador.ai;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.home.HomeWebBrowserLocalSearchResult;
import com.bravador.ai.home.HomeWebBrowserLocalSearchResultSource;

import java.util.List;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

public final class SearchResultItemsContent implements RuntimeReadyCallback {
    /**
     * 0 picks the first branch; any other value picks the second.
     */
    public final int kind;

    /**
     * Indexed by the second invoke argument; an index outside the list makes get throw.
     */
    public final List items;

    /**
     * Only whether this is blank is read, never its text.
     */
    public final String query;

    public final ValueCallback2 onOpen;

    public final ValueCallback2 onLongPress;

    public final ValueCallback2 onDelete;

    /**
     * Shared with each HistoryItemAction, so that a delete can remove the query from the set held
     * here.
     */
    public final MutableState historyState;

    /**
     * The kind is the last argument even though it is the first field.
     */
    public SearchResultItemsContent(List list, String str, ValueCallback2 onOpen2, ValueCallback2 onLongPress2, ValueCallback2 onDelete2, MutableState mutableState, int i) {
            this.kind = i;
            this.items = list;
            this.query = str;
            this.onOpen = onOpen2;
            this.onLongPress = onLongPress2;
            this.onDelete = onDelete2;
            this.historyState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0: {
                LazyItemScope asImpl = (LazyItemScope) obj;
                // The second argument is the row index, and the fourth is the caller's changed
                // flags.
                int intValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int intValue2 = ((Number) obj4).intValue();
                int i = intValue2;
                // Both checks test the caller's original word: bits 6 for the scope, giving 4 or
                // 2, and bits 48 for the index, giving 32 or 16.
                if ((intValue2 & 6) == 0) {
                    i = intValue2 | (composer.changed(asImpl) ? 4 : 2);
                }
                int i2 = i;
                if ((intValue2 & 48) == 0) {
                    i2 = i | (composer.changed(intValue) ? 32 : 16);
                }
                // Mask 147 covers the force bit and bits 2, 16 and 128, and only the value 146
                // reports unchanged parameters. For example, caller flags of 0 with scope and
                // index unchanged give 2 | 16 = 18, and 18 & 147 = 18, which is not 146, so the
                // composer is told the parameters changed.
                if (composer.shouldExecute((i2 & 147) != 146, i2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, i2, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    HomeWebBrowserLocalSearchResult homeWebBrowserLocalSearchResult = (HomeWebBrowserLocalSearchResult) this.items.get(intValue);
                    // This replace group, with the groups inside it, keeps the three remember
                    // slots in the same order on every recomposition.
                    composer.startReplaceGroup(2058948394);
                    // z is true when kotlin.text.StringsKt.isBlank(query) is false. It is identical for every
                    // row of one list.
                    boolean z = (true ^ kotlin.text.StringsKt.isBlank(this.query));
                    // Each remembered callback is rebuilt only when its callback or the item
                    // changes, or on first composition when the slot holds Empty. Otherwise the
                    // same object is reused, which keeps the row's inputs equal between passes.
                    ValueCallback2 onOpen2 = this.onOpen;
                    boolean changed = composer.changed(onOpen2);
                    boolean changedInstance = changed | composer.changed(homeWebBrowserLocalSearchResult);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        // Kind 0 goes to the click action and 1 to the long-press action; the
                        // default branch uses 2 and 3.
                        rememberedValue = new SuggestionClickAction(onOpen2, homeWebBrowserLocalSearchResult, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    ActionCallback actionCallback = (ActionCallback) rememberedValue;
                    ValueCallback2 onLongPress2 = this.onLongPress;
                    boolean changed2 = composer.changed(onLongPress2);
                    boolean changedInstance2 = changed2 | composer.changed(homeWebBrowserLocalSearchResult);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new SuggestionClickAction(onLongPress2, homeWebBrowserLocalSearchResult, 1);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    ActionCallback actionCallback2 = (ActionCallback) rememberedValue2;
                    ActionCallback actionCallback3;
                    // Only search-history entries can be removed
                    if (homeWebBrowserLocalSearchResult.source == HomeWebBrowserLocalSearchResultSource.SearchHistory) {
                        composer.startReplaceGroup(2059738304);
                        boolean changedInstance3 = composer.changed(homeWebBrowserLocalSearchResult);
                        ValueCallback2 onDelete2 = this.onDelete;
                        boolean changed3 = changedInstance3 | composer.changed(onDelete2);
                        Object rememberedValue3 = composer.rememberedValue();
                        if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                            // The history state is not a remember key, so a new state object on
                            // its own does not rebuild this action.
                            rememberedValue3 = new HistoryItemAction(homeWebBrowserLocalSearchResult, onDelete2, this.historyState, 0);
                            composer.updateRememberedValue(rememberedValue3);
                        }
                        actionCallback3 = (ActionCallback) rememberedValue3;
                        composer.endReplaceGroup();
                    } else {
                        // This empty group has its own key, so its slots stay apart from the
                        // history branch; when an item's source changes, the groups swap rather
                        // than the delete slot being reused.
                        composer.startReplaceGroup(2060063990);
                        composer.endReplaceGroup();
                        actionCallback3 = null;
                    }
                    // The icon slot here is slot08. The trailing 48 is a fixed changed-flag word
                    // for this call and is not derived from i2.
                    AppDispatchers.SearchResultRow(homeWebBrowserLocalSearchResult.query, ComposableSingletons.slot08, z, actionCallback, actionCallback2, actionCallback3, composer, 48);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Reached when the composer skips; the whole row group is left as it was last
                    // composed.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Runs the same steps as kind 0, but with different group keys, callback kinds 2
                // and 3, HistoryItemAction kind 1 and the icon slot slot13.
                LazyItemScope asImpl2 = (LazyItemScope) obj;
                int intValue3 = ((Number) obj2).intValue();
                Composer composer2 = (Composer) obj3;
                int intValue4 = ((Number) obj4).intValue();
                int i3 = intValue4;
                if ((intValue4 & 6) == 0) {
                    i3 = intValue4 | (composer2.changed(asImpl2) ? 4 : 2);
                }
                int i4 = i3;
                if ((intValue4 & 48) == 0) {
                    i4 = i3 | (composer2.changed(intValue3) ? 32 : 16);
                }
                if (composer2.shouldExecute((i4 & 147) != 146, i4 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, i4, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    HomeWebBrowserLocalSearchResult homeWebBrowserLocalSearchResult2 = (HomeWebBrowserLocalSearchResult) this.items.get(intValue3);
                    composer2.startReplaceGroup(-259657012);
                    // Same blankness test as in kind 0; for example, a query of three spaces gives
                    // false for every row.
                    boolean z2 = (true ^ kotlin.text.StringsKt.isBlank(this.query));
                    ValueCallback2 onOpen3 = this.onOpen;
                    boolean changed4 = composer2.changed(onOpen3);
                    boolean changedInstance4 = changed4 | composer2.changed(homeWebBrowserLocalSearchResult2);
                    Object rememberedValue4 = composer2.rememberedValue();
                    if (changedInstance4 || rememberedValue4 == Composer.Companion.getEmpty()) {
                        rememberedValue4 = new SuggestionClickAction(onOpen3, homeWebBrowserLocalSearchResult2, 2);
                        composer2.updateRememberedValue(rememberedValue4);
                    }
                    ActionCallback actionCallback4 = (ActionCallback) rememberedValue4;
                    ValueCallback2 onLongPress3 = this.onLongPress;
                    boolean changed5 = composer2.changed(onLongPress3);
                    boolean changedInstance5 = changed5 | composer2.changed(homeWebBrowserLocalSearchResult2);
                    Object rememberedValue5 = composer2.rememberedValue();
                    if (changedInstance5 || rememberedValue5 == Composer.Companion.getEmpty()) {
                        rememberedValue5 = new SuggestionClickAction(onLongPress3, homeWebBrowserLocalSearchResult2, 3);
                        composer2.updateRememberedValue(rememberedValue5);
                    }
                    ActionCallback actionCallback5 = (ActionCallback) rememberedValue5;
                    ActionCallback actionCallback6;
                    // Only search-history entries can be removed
                    if (homeWebBrowserLocalSearchResult2.source == HomeWebBrowserLocalSearchResultSource.SearchHistory) {
                        composer2.startReplaceGroup(-258958614);
                        boolean changedInstance6 = composer2.changed(homeWebBrowserLocalSearchResult2);
                        ValueCallback2 onDelete3 = this.onDelete;
                        boolean changed6 = changedInstance6 | composer2.changed(onDelete3);
                        Object rememberedValue6 = composer2.rememberedValue();
                        if (changed6 || rememberedValue6 == Composer.Companion.getEmpty()) {
                            // Kind 1 here; HistoryItemAction runs the same steps for 0 and 1.
                            rememberedValue6 = new HistoryItemAction(homeWebBrowserLocalSearchResult2, onDelete3, this.historyState, 1);
                            composer2.updateRememberedValue(rememberedValue6);
                        }
                        actionCallback6 = (ActionCallback) rememberedValue6;
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(-258671864);
                        composer2.endReplaceGroup();
                        actionCallback6 = null;
                    }
                    // Using slot13 instead of slot08 is the only difference from the kind 0 call.
                    AppDispatchers.SearchResultRow(homeWebBrowserLocalSearchResult2.query, ComposableSingletons.slot13, z2, actionCallback4, actionCallback5, actionCallback6, composer2, 48);
                    composer2.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
