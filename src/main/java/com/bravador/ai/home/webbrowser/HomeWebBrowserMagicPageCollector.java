/*
 * Flow collector that watches scroll indexes of the plaza list and asks for the next page near the
 * end. It passes all ten shared states and the repository through to loadNextPlazaPage, which
 * reads and updates them.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class HomeWebBrowserMagicPageCollector implements FlowCollector {
    public final MutableState $errorState;
    public final MutableState $hasMoreState;
    public final MutableState $itemsState;
    public final MutableState $loadingState;
    public final MutableState $pageState;
    public final String $query;
    public final WebBrowserStateMarker $repository;
    public final MutableState $sortState;
    public final MutableState $favoriteFilterState;
    public final MutableState $selectionState;

    public HomeWebBrowserMagicPageCollector(MutableState mutableState, WebBrowserStateMarker webBrowserStateMarker, String str, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.$itemsState = mutableState;
        this.$repository = webBrowserStateMarker;
        this.$query = str;
        this.$pageState = mutableState2;
        this.$loadingState = mutableState3;
        this.$errorState = mutableState4;
        this.$hasMoreState = mutableState5;
        this.$selectionState = mutableState6;
        this.$sortState = mutableState7;
        this.$favoriteFilterState = mutableState8;
    }

    // Loads the next page once the emitted index comes within two items of the end.
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // With 20 items, the last index is 19 and the threshold is 17, so index 17 or more
        // triggers a load. With an empty list, the last index is -1 and the threshold is -3, so
        // any non-negative index triggers.
        if (((Number) obj).intValue() >= kotlin.collections.CollectionsKt.getLastIndex((List) this.$itemsState.getValue()) - 2) {
            Object result = HomeWebBrowserScriptSheetsKt.loadNextPlazaPage(this.$pageState, this.$loadingState, this.$repository, this.$query, this.$errorState, this.$hasMoreState, this.$selectionState, this.$itemsState, this.$sortState, this.$favoriteFilterState, continuation);
            // Passing COROUTINE_SUSPENDED back lets the collector resume later. Any other result
            // falls through to Unit.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }
}
