/*
 * Renders one row of a lazy list. The list passes in the item scope, the row index, the Composer
 * and the change flags, and invoke looks up the item at that index and emits either a download row
 * or a savings order card. Each branch first folds the scope and the index into a dirty mask to
 * decide whether the body can be skipped. It then keeps the row's click callbacks in the Composer
 * so they are rebuilt only when their inputs change. The item list, the selection callback and the
 * shared selected state are fixed at construction and reused for every index.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

// Lazy list item content; the type selects download rows (0, 1) or savings order cards.
public final class LazyScriptItemContent implements RuntimeReadyCallback {
    /**
     * Chooses the branch in invoke. Types 0 and 1 build download rows that differ only in the
     * group key and in the type handed to the row callbacks; any other value treats the items as
     * savings orders.
     */
    public final int $type;
    /**
     * Indexed directly by the row index, so the lazy list must report no more rows than this list
     * holds; an index out of range throws.
     */
    public final ArrayList items;
    public final ValueCallback2 onSelect;
    public final MutableState selectedState;

    public LazyScriptItemContent(ArrayList arrayList, ValueCallback2 onSelect, MutableState selectedState, int i) {
        this.$type = i;
        this.items = arrayList;
        this.onSelect = onSelect;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch ($type) {
            case 0: {
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                int intValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int changedFlags = ((Number) obj4).intValue();
                int dirty;
                // When the caller has not settled the scope's state (both bits of 6 clear), the
                // Composer is asked: 4 marks the scope as changed, 2 as unchanged. For example,
                // incoming flags of 0 with an unchanged scope become 2.
                if ((changedFlags & 6) == 0) {
                    dirty = changedFlags | (composer.changed(lazyItemScope) ? 4 : 2);
                } else {
                    dirty = changedFlags;
                }
                // The index is handled the same way in the 0x30 bits: 32 when it differs from the
                // last composition, 16 when it matches.
                if ((changedFlags & 0x30) == 0) {
                    dirty |= composer.changed(intValue) ? 32 : 16;
                }
                // Masked with 147, the flags equal 146 only when the scope and the index are both
                // reported unchanged (2 and 16), the incoming flags carry 128, and bit 1 is clear.
                // Only then may the Composer skip the row; otherwise the row is recomposed.
                if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    HomeWebBrowserDownloadItem homeWebBrowserDownloadItem = (HomeWebBrowserDownloadItem) this.items.get(intValue);
                    composer.startReplaceGroup(865868577);
                    ValueCallback2 onSelect = this.onSelect;
                    // The non-short-circuit | makes both changed calls run every time, so each one
                    // records its slot. The click action is rebuilt when the callback or the item
                    // differs; otherwise the stored instance is reused and the row receives the
                    // same callback object.
                    boolean changed = composer.changed(onSelect) | composer.changed(homeWebBrowserDownloadItem);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new WebBrowserInvokeAction(onSelect, homeWebBrowserDownloadItem, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    ActionCallback actionCallback = (ActionCallback) rememberedValue;
                    // The title action sits in a second remembered slot that is read right after
                    // the first. The two reads must stay in this order, because the Composer
                    // returns remembered values by position within the group. The slot is keyed
                    // only on the item, so selectedState is captured from the first build for that
                    // item.
                    boolean itemChanged = composer.changed(homeWebBrowserDownloadItem);
                    Object rememberedTitleAction = composer.rememberedValue();
                    if (itemChanged || rememberedTitleAction == Composer.Companion.getEmpty()) {
                        rememberedTitleAction = new WebBrowserTitleAction(homeWebBrowserDownloadItem, this.selectedState, 0);
                        composer.updateRememberedValue(rememberedTitleAction);
                    }
                    HomeWebBrowserDownloadsContentKt.downloadRow(homeWebBrowserDownloadItem, actionCallback, (ActionCallback) rememberedTitleAction, composer, 0);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the previously emitted row in place, with its old callbacks.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                int intValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int changedFlags = ((Number) obj4).intValue();
                int dirty;
                if ((changedFlags & 6) == 0) {
                    dirty = changedFlags | (composer.changed(lazyItemScope) ? 4 : 2);
                } else {
                    dirty = changedFlags;
                }
                if ((changedFlags & 0x30) == 0) {
                    dirty |= composer.changed(intValue) ? 32 : 16;
                }
                if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    HomeWebBrowserDownloadItem homeWebBrowserDownloadItem = (HomeWebBrowserDownloadItem) this.items.get(intValue);
                    // The steps are the same as in type 0, under a different group key, and both
                    // actions receive type 1.
                    composer.startReplaceGroup(-2019265704);
                    ValueCallback2 onSelect = this.onSelect;
                    boolean changed = composer.changed(onSelect) | composer.changed(homeWebBrowserDownloadItem);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new WebBrowserInvokeAction(onSelect, homeWebBrowserDownloadItem, 1);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    ActionCallback actionCallback = (ActionCallback) rememberedValue;
                    boolean itemChanged = composer.changed(homeWebBrowserDownloadItem);
                    Object rememberedTitleAction = composer.rememberedValue();
                    if (itemChanged || rememberedTitleAction == Composer.Companion.getEmpty()) {
                        rememberedTitleAction = new WebBrowserTitleAction(homeWebBrowserDownloadItem, this.selectedState, 1);
                        composer.updateRememberedValue(rememberedTitleAction);
                    }
                    HomeWebBrowserDownloadsContentKt.downloadRow(homeWebBrowserDownloadItem, actionCallback, (ActionCallback) rememberedTitleAction, composer, 0);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                int intValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int changedFlags = ((Number) obj4).intValue();
                int dirty;
                if ((changedFlags & 6) == 0) {
                    dirty = changedFlags | (composer.changed(lazyItemScope) ? 4 : 2);
                } else {
                    dirty = changedFlags;
                }
                if ((changedFlags & 0x30) == 0) {
                    dirty |= composer.changed(intValue) ? 32 : 16;
                }
                if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    // In this branch the items must be savings orders; any other element type
                    // throws ClassCastException at this cast.
                    com.bravador.ai.savings.SavingsOrder savingsOrder = (com.bravador.ai.savings.SavingsOrder) this.items.get(intValue);
                    composer.startReplaceGroup(-659814397);
                    ValueCallback2 onSelect = this.onSelect;
                    // changedInstance compares the order by instance rather than by the stability
                    // rules that changed applies. The deferred action is rebuilt when either the
                    // callback or that order differs.
                    boolean changed = composer.changed(onSelect) | composer.changedInstance(savingsOrder);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new com.bravador.ai.DeferredAction(11, onSelect, savingsOrder);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    ActionCallback actionCallback = (ActionCallback) rememberedValue;
                    // The reset action has no keys. It is created on the first composition of this
                    // group and reused afterwards, so it keeps the selectedState from that first
                    // build.
                    Object rememberedResetAction = composer.rememberedValue();
                    if (rememberedResetAction == Composer.Companion.getEmpty()) {
                        rememberedResetAction = new com.bravador.ai.StateResetAction(this.selectedState, 2);
                        composer.updateRememberedValue(rememberedResetAction);
                    }
                    com.bravador.ai.savings.SavingsPurchaseOrderCard.orderCard(savingsOrder, actionCallback, (ActionCallback) rememberedResetAction, composer, 384, 0);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
