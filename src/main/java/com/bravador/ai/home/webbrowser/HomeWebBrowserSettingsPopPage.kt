/*
 * Wraps popPage in a callback that takes no arguments and captures the bookmark index, initial
 * page, dismiss handler and the screen's state holders.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState

/**
 * The holders themselves are captured rather than their values, so each call of the returned
 * lambda works on the state as it is at that moment.
 */
fun popPageAction(
    bookmarkIndex: HomeWebBrowserBookmarkItemIndex,
    initialPage: AndroidBrowserSettingsPage,
    onDismiss: () -> Unit,
    page: MutableState<AndroidBrowserSettingsPage>,
    bookmarkFolderId: MutableState<String?>,
    query: MutableState<String>,
    bookmarkMoreExpanded: MutableState<Boolean>,
    historyMoreExpanded: MutableState<Boolean>,
    historySelecting: MutableState<Boolean>,
    selectedHistoryUrls: MutableState<List<String>>,
): () -> Unit = {
    popPage(
        bookmarkIndex,
        initialPage,
        onDismiss,
        page,
        bookmarkFolderId,
        query,
        bookmarkMoreExpanded,
        historyMoreExpanded,
        historySelecting,
        selectedHistoryUrls,
    )
}
