/*
 * Reads an index from a LazyListState on demand, choosing one of two helper functions by kind and
 * returning the result boxed as an Integer.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.foundation.lazy.LazyListState;

import navigation.ActionCallback;

public final class LazyListIndexProvider implements ActionCallback {
    public final int kind;
    public final LazyListState listState;

    public LazyListIndexProvider(LazyListState lazyListState, int kind) {
        this.kind = kind;
        this.listState = lazyListState;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        int firstVisibleItemIndex;
        // Only kind 0 uses the magic plaza helper; every other kind value falls through to the
        // script plaza one.
        switch (this.kind) {
            case 0:
                firstVisibleItemIndex = HomeWebBrowserScriptSheetsKt$HomeWebBrowserMagicPlazaPage$1$1.firstVisibleItemIndex(this.listState);
                break;
            default:
                firstVisibleItemIndex = HomeWebBrowserScriptSheetsKt$HomeWebBrowserScriptPlazaSheet$5$1.firstVisibleItemIndex(this.listState);
                break;
        }
        return Integer.valueOf(firstVisibleItemIndex);
    }
}
