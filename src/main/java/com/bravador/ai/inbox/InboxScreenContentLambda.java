/*
 * Composable content for the inbox list. On each composition it snapshots the inbox store's state,
 * the search query and the visible flag into one InboxListUiState. It then passes that state to
 * InboxListContent, together with the close and select callbacks and four remembered callbacks.
 * The remembered callbacks capture the store, the search query, the selected filter, the failure
 * holder and the scope, and each is rebuilt only when one of its own inputs changes.
 */
package com.bravador.ai.inbox;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.skills.ChatSkillsCallback;

import kotlinx.coroutines.CoroutineScope;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class InboxScreenContentLambda implements ComposableSlot {
    public final InboxStore inboxState;
    public final ActionCallback onClose;
    public final ActionCallback onSelect;
    public final MutableState searchQuery;
    public final MutableState selectedFilter;
    public final InboxStateHolder failureMessage;
    public final CoroutineScope scope;
    public final MutableState visible;

    public InboxScreenContentLambda(InboxStore inboxStore, ActionCallback actionCallback, ActionCallback actionCallback2, MutableState mutableState, MutableState mutableState2, InboxStateHolder inboxStateHolder, CoroutineScope coroutineScope, MutableState mutableState3) {
        this.inboxState = inboxStore;
        this.onClose = actionCallback;
        this.onSelect = actionCallback2;
        this.searchQuery = mutableState;
        this.selectedFilter = mutableState2;
        this.failureMessage = inboxStateHolder;
        this.scope = coroutineScope;
        this.visible = mutableState3;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        // Runs the body unless the changed bits say the parameters are unchanged (low two bits
        // equal 2) and skipping is allowed; otherwise the group is skipped and the previous output
        // stays.
        if (composer.shouldExecute((iIntValue & 3) != 2, iIntValue & 1)) {
            // Trace start and end are each emitted only while a trace is in progress, so both
            // checks must stay paired around the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-284408824, iIntValue, -1, "com.bravador.ai.inbox.InboxScreen.<anonymous>.<anonymous>.<anonymous> (InboxScreen.kt:181)");
            }
            InboxStore inboxStore = this.inboxState;
            // Reading every state value here subscribes this composition to each of them. A change
            // in any store flag, the query or visibility therefore triggers a recomposition with a
            // fresh snapshot.
            InboxListUiState inboxListUiState = new InboxListUiState((InboxCounts) inboxStore.counts.getValue(), inboxStore.getItems(), (String) this.searchQuery.getValue(), ((Boolean) inboxStore.loading.getValue()).booleanValue(), ((Boolean) inboxStore.loadingMore.getValue()).booleanValue(), ((Boolean) inboxStore.hasMore.getValue()).booleanValue(), ((Boolean) inboxStore.loadMoreFailed.getValue()).booleanValue(), (String) inboxStore.refreshError.getValue(), (String) inboxStore.actionError.getValue(), inboxStore.isSessionExpired(), inboxStore.isMarking(), ((Boolean) inboxStore.loaded.getValue()).booleanValue(), ((Boolean) this.visible.getValue()).booleanValue());
            MutableState mutableState = this.searchQuery;
            // Each remembered callback occupies one positional slot, so the four rememberedValue
            // calls must run in this order every time. A callback is rebuilt when any captured
            // input changes or its slot is still empty.
            boolean zChangedInstance = composer.changedInstance(inboxStore) | composer.changed(mutableState);
            Object objRememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (zChangedInstance || objRememberedValue == companion.getEmpty()) {
                objRememberedValue = new ChatSkillsCallback(8, inboxStore, mutableState);
                composer.updateRememberedValue(objRememberedValue);
            }
            ValueCallback2 valueCallback22 = (ValueCallback2) objRememberedValue;
            MutableState mutableState2 = this.selectedFilter;
            InboxStateHolder inboxStateHolder = this.failureMessage;
            CoroutineScope coroutineScope = this.scope;
            // The filter callback depends on four inputs, so a change in any of the selected
            // filter, failure holder, scope or store replaces it.
            boolean zChanged = composer.changed(mutableState2) | composer.changed(inboxStateHolder) | composer.changedInstance(coroutineScope) | composer.changedInstance(inboxStore);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChanged || objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = new InboxScreenKt$InboxScreen$3$1$3$2$1(inboxStateHolder, coroutineScope, mutableState2, inboxStore);
                composer.updateRememberedValue(objRememberedValue2);
            }
            ValueCallback2 valueCallback23 = (ValueCallback2) objRememberedValue2;
            boolean zChangedInstance2 = composer.changedInstance(coroutineScope) | composer.changedInstance(inboxStore) | composer.changed(mutableState);
            Object objRememberedValue3 = composer.rememberedValue();
            if (zChangedInstance2 || objRememberedValue3 == companion.getEmpty()) {
                // This slot holds the kind 0 launcher; the next slot holds the kind 1 launcher
                // with the same keys, so both are rebuilt together.
                objRememberedValue3 = new InboxActionLauncher(coroutineScope, inboxStore, mutableState, 0);
                composer.updateRememberedValue(objRememberedValue3);
            }
            ActionCallback actionCallback = (ActionCallback) objRememberedValue3;
            boolean zChangedInstance3 = composer.changedInstance(coroutineScope) | composer.changedInstance(inboxStore) | composer.changed(mutableState);
            Object objRememberedValue4 = composer.rememberedValue();
            if (zChangedInstance3 || objRememberedValue4 == companion.getEmpty()) {
                objRememberedValue4 = new InboxActionLauncher(coroutineScope, inboxStore, mutableState, 1);
                composer.updateRememberedValue(objRememberedValue4);
            }
            ActionCallback actionCallback2 = (ActionCallback) objRememberedValue4;
            ActionCallback actionCallback3 = this.onSelect;
            // Passes null as the eighth argument and 0 as its changed flags.
            InboxScreenKt.InboxListContent(inboxListUiState, this.onClose, actionCallback3, valueCallback22, valueCallback23, actionCallback, actionCallback2, null, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
