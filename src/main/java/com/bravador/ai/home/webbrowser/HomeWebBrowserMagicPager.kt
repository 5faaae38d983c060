/*
 * Renders one page of a pager by sending the page index to one of two page composables, and passes
 * each page only the stored values and callbacks it takes. An instance is built once with every
 * value, then invoked for each page with the pager scope and index. The scope is accepted but not
 * read.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

/** Page content of the magic pager: the plaza page or the user's own page. */
internal class HomeWebBrowserMagicPager(
    val magicPlazaTitle: String,
    val magicSort: HomeWebBrowserMagicSort,
    val magicItems: List<HomeWebBrowserScriptItem>,
    val magicLoading: Boolean,
    val magicManageMode: Boolean,
    val magicRetryCount: String,
    val pageUrl: String,
    val retryClickAction: (Any?) -> Unit,
    val retryDismissAction: (Any?) -> Unit,
    val batchSubscribeAction: (Any?) -> Unit,
    val sendEmailClickAction: (Any?) -> Unit,
    val deleteConfirmAction: () -> Unit,
    val manageModeChangeAction: () -> Unit,
    val magicRetryItem: List<HomeWebBrowserScriptItem>,
    val autoTranslateEnabled: Boolean,
    val viewCodeAction: String,
    val runAIAction: (Any?) -> Unit,
    val onRefresh: (Any?) -> Unit,
    val getHomePinnedMapFn: () -> Unit,
) {

    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        when (page) {
            // Only the index equal to Plaza's ordinal shows the plaza page. Every other index
            // falls to the mine page, including any beyond the enum's range, so reordering the
            // enum changes which index shows which page.
            HomeWebBrowserMagicPage.Plaza.ordinal -> magicPlazaPage(
                magicPlazaTitle,
                magicSort,
                magicItems,
                magicLoading,
                magicManageMode,
                magicRetryCount,
                pageUrl,
                retryClickAction,
                retryDismissAction,
                batchSubscribeAction,
                sendEmailClickAction,
                deleteConfirmAction,
                manageModeChangeAction
            )

            else -> magicMinePage(
                magicRetryItem,
                autoTranslateEnabled,
                viewCodeAction,
                pageUrl,
                runAIAction,
                onRefresh,
                getHomePinnedMapFn
            )
        }
    }
}
