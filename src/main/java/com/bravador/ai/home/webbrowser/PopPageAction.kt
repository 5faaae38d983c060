/*
 * Packs the arguments of popPage into an object that can serve as a () -> Unit callback, so every
 * call forwards the same captured page, dismiss callback and Compose states.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState

/**
 * Keeps references to the MutableState holders rather than their values, so popPage sees whatever
 * the states hold when invoked.
 */
private class PopPageAction(
    private val bookmarkIndex: HomeWebBrowserBookmarkItemIndex,
    private val initialPage: AndroidBrowserSettingsPage,
    private val onDismiss: () -> Unit,
    private val pageDelegate: MutableState<AndroidBrowserSettingsPage>,
    private val bookmarkFolderIdDelegate: MutableState<String>,
    private val queryDelegate: MutableState<String>,
    private val bookmarkMoreExpandedDelegate: MutableState<Boolean>,
    private val historyMoreExpandedDelegate: MutableState<Boolean>,
    private val historySelectingDelegate: MutableState<Boolean>,
    private val selectedHistoryUrlsDelegate: MutableState<List<String>>,
) : () -> Unit {
    /**
     * Each call forwards all ten fields to popPage in constructor order.
     */
    override fun invoke(): Unit = popPage(
        bookmarkIndex,
        initialPage,
        onDismiss,
        pageDelegate,
        bookmarkFolderIdDelegate,
        queryDelegate,
        bookmarkMoreExpandedDelegate,
        historyMoreExpandedDelegate,
        historySelectingDelegate,
        selectedHistoryUrlsDelegate,
    )
}
