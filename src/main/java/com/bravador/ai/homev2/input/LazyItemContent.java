/*
 * Renders one search-history row for a lazy list item. It reads the row from items at the index
 * the lazy list supplies and passes it, with the captured callbacks and settings, to
 * HomeV2BrowserSearchKt.historyRow. The variant fixed at construction picks the replace-group key
 * and the boolean given as historyRow's tenth argument: true for variant 0, false otherwise. Each
 * branch first works out Compose changed-flags for the scope and the index, and may skip the body
 * when both are reported unchanged.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import java.util.List;

import kotlin.Unit;

import navigation.ComposableContent;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

public final class LazyItemContent implements RuntimeReadyCallback {
    public final int variant;
    /**
     * Must hold HomeV2SearchHistoryRow elements and cover every index the lazy list asks for. The
     * list is only read here.
     */
    public final List items;
    public final ComposableContent content;
    public final boolean enabled;
    public final HapticFeedback haptic;
    public final SoftwareKeyboardController keyboardController;
    public final ValueCallback2 onSelect;
    public final ValueCallback2 onRemove;
    public final HomeV2SearchFaviconCache faviconCache;
    public final boolean compact;

    /**
     * The last int selects the variant. Any value other than 0 or 1 behaves as the default branch.
     */
    public LazyItemContent(List list, ComposableContent composableContent, boolean z, HapticFeedback hapticFeedback, SoftwareKeyboardController softwareKeyboardController, ValueCallback2 valueCallback2, ValueCallback2 valueCallback22, HomeV2SearchFaviconCache homeV2SearchFaviconCache, boolean z2, int i) {
        this.variant = i;
        this.items = list;
        this.content = composableContent;
        this.enabled = z;
        this.haptic = hapticFeedback;
        this.keyboardController = softwareKeyboardController;
        this.onSelect = valueCallback2;
        this.onRemove = valueCallback22;
        this.faviconCache = homeV2SearchFaviconCache;
        this.compact = z2;
    }

    @Override // navigation.RuntimeReadyCallback
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Each variant renders one history row under its own replace-group key
        switch (this.variant) {
            case 0: {
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                int iIntValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int iIntValue2 = ((Number) obj4).intValue();
                int i;
                // Bits under mask 6 describe the scope argument. When the caller left them unset,
                // they become 4 if the composer saw the scope change, or 2 if it did not.
                if ((iIntValue2 & 6) == 0) {
                    i = (composer.changed(lazyItemScope) ? 4 : 2) | iIntValue2;
                } else {
                    i = iIntValue2;
                }
                // Bits under mask 48 do the same for the index: 32 when it changed, 16 when it did
                // not.
                if ((iIntValue2 & 48) == 0) {
                    i |= composer.changed(iIntValue) ? 32 : 16;
                }
                // Mask 147 keeps bit 0, the unchanged bits 2 and 16, and bit 128 from the caller's
                // flags, and the body may be skipped only when these equal 146. For example,
                // incoming 128 with scope unchanged (2) and index unchanged (16) gives 146. A
                // changed index gives 32 instead of 16, which forces execution.
                if (composer.shouldExecute((i & 147) != 146, i & 1)) {
                    // traceEventEnd below runs under the same check, keeping start and end paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, i, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    // items.get throws IndexOutOfBoundsException for an index outside the list,
                    // and the cast requires a HomeV2SearchHistoryRow.
                    HomeV2SearchHistoryRow homeV2SearchHistoryRow = (HomeV2SearchHistoryRow) this.items.get(iIntValue);
                    // startReplaceGroup and endReplaceGroup must stay paired so the row's
                    // composition slots remain grouped under this key.
                    composer.startReplaceGroup(-217060116);
                    HomeV2BrowserSearchKt.historyRow(this.content, this.enabled, this.haptic, this.keyboardController, this.onSelect, this.onRemove, this.faviconCache, this.compact, homeV2SearchHistoryRow, true, composer);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipped, the composer keeps the row's previous output for this group.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                LazyItemScope lazyItemScope2 = (LazyItemScope) obj;
                int iIntValue3 = ((Number) obj2).intValue();
                Composer composer2 = (Composer) obj3;
                int iIntValue4 = ((Number) obj4).intValue();
                int i2;
                if ((iIntValue4 & 6) == 0) {
                    i2 = (composer2.changed(lazyItemScope2) ? 4 : 2) | iIntValue4;
                } else {
                    i2 = iIntValue4;
                }
                if ((iIntValue4 & 48) == 0) {
                    i2 |= composer2.changed(iIntValue3) ? 32 : 16;
                }
                if (composer2.shouldExecute((i2 & 147) != 146, i2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, i2, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    HomeV2SearchHistoryRow homeV2SearchHistoryRow2 = (HomeV2SearchHistoryRow) this.items.get(iIntValue3);
                    // Same flag logic as variant 0, but under a different group key and with false
                    // as historyRow's tenth argument.
                    composer2.startReplaceGroup(1948840587);
                    HomeV2BrowserSearchKt.historyRow(this.content, this.enabled, this.haptic, this.keyboardController, this.onSelect, this.onRemove, this.faviconCache, this.compact, homeV2SearchHistoryRow2, false, composer2);
                    composer2.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Any variant other than 0 and 1 lands here. It matches variant 1 except for the group
            // key.
            default: {
                LazyItemScope lazyItemScope3 = (LazyItemScope) obj;
                int iIntValue5 = ((Number) obj2).intValue();
                Composer composer3 = (Composer) obj3;
                int iIntValue6 = ((Number) obj4).intValue();
                int i3;
                if ((iIntValue6 & 6) == 0) {
                    i3 = (composer3.changed(lazyItemScope3) ? 4 : 2) | iIntValue6;
                } else {
                    i3 = iIntValue6;
                }
                if ((iIntValue6 & 48) == 0) {
                    i3 |= composer3.changed(iIntValue5) ? 32 : 16;
                }
                if (composer3.shouldExecute((i3 & 147) != 146, i3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, i3, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    HomeV2SearchHistoryRow homeV2SearchHistoryRow3 = (HomeV2SearchHistoryRow) this.items.get(iIntValue5);
                    composer3.startReplaceGroup(-1836741452);
                    HomeV2BrowserSearchKt.historyRow(this.content, this.enabled, this.haptic, this.keyboardController, this.onSelect, this.onRemove, this.faviconCache, this.compact, homeV2SearchHistoryRow3, false, composer3);
                    composer3.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
