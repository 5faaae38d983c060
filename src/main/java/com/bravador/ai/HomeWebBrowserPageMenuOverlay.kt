/*
 * Renders the current-page menu sheet over the browser while the shared menuVisible flag is true,
 * turning the caller's raw actions into click handlers. Bookmark status comes from matching the
 * normalized current URL against browserState's bookmarks. Each handler is remembered against the
 * values it captures, so it is rebuilt only when those change. Most handlers clear menuVisible
 * through dismissPageMenu before running their action, which removes the sheet on the next
 * recomposition. The bookmark toggle, the magic action, new-tab search and the desktop-site switch
 * do not close the menu here.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.bravador.ai.chat.ChatMessageStatusUtils
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.WebBrowserCurrentPageDisclosure

/**
 * The sheet shows this as its ask-about-page label, and openMagic passes the same text to
 * openMagicForCurrentPage, so both use one string.
 */
private const val ASK_ABOUT_PAGE_LABEL = "\u5c31\u6b64\u7f51\u9875\u63d0\u95ee"

@Composable
internal fun BoxScope.HomeWebBrowserPageMenuOverlay(
    state: HomeWebBrowserPageMenuState,
    webViews: SnapshotStateMap<String, WebView>,
    tab: HomeWebBrowserTab?,
    currentUrl: String?,
    currentPageDisclosure: WebBrowserCurrentPageDisclosure,
    canSetDesktopSite: Boolean,
    isDesktopEnabled: Boolean,
    loadPageUrl: (HomeWebBrowserTab, String?) -> Unit,
    removeBookmark: (String) -> Unit,
    addCurrentBookmark: () -> Unit,
    shareCurrentPage: (onDismiss: () -> Unit) -> Unit,
    openNewTabSearchSheetFromCurrentPageMenu: () -> Unit,
    captureContext: () -> Unit,
    openMagicForCurrentPage: (String) -> Unit,
    openTranslationOptions: () -> Unit,
    openSettingsFromMenu: () -> Unit,
    setCurrentPageDesktopSiteEnabled: (Boolean) -> Unit
) {
    val menuVisible = state.menuVisible
    val browserState = state.browserState
    if (menuVisible.value) {
        val bookmarks = browserState.value.bookmarks
        // The current page counts as bookmarked when a non-folder bookmark matches its normalized URL.
        val normalizedUrl = currentUrl?.let { ChatMessageStatusUtils.normalizeUrl(it) }
        val isBookmarked = normalizedUrl != null &&
            bookmarks.any { !it.isFolder && it.url == normalizedUrl }

        val dismissMenu = remember(menuVisible) {
            { dismissPageMenu(menuVisible) }
        }
        // Reload drops the cached WebView stored under the tab's id before calling loadPageUrl
        // with the tab's own url. With a null tab it only dismisses the menu.
        val reloadPage = remember(tab, webViews, loadPageUrl, menuVisible) {
            {
                dismissPageMenu(menuVisible)
                if (tab != null) {
                    webViews.remove(tab.id)
                    loadPageUrl(tab, tab.url)
                }
            }
        }
        // Reads browserState.value when clicked, not the bookmarks captured during composition, so
        // it sees the latest list. It removes the first matching non-folder bookmark by id, or
        // adds the current page when there is no match or no URL.
        val toggleBookmark = remember(browserState, currentUrl, removeBookmark, addCurrentBookmark) {
            {
                val url = currentUrl?.let { ChatMessageStatusUtils.normalizeUrl(it) }
                val bookmark = if (url == null) {
                    null
                } else {
                    browserState.value.bookmarks.firstOrNull { !it.isFolder && it.url == url }
                }
                if (bookmark != null) removeBookmark(bookmark.id) else addCurrentBookmark()
            }
        }
        // The dismissal is handed to shareCurrentPage as a callback, so the menu closes only when
        // that function calls it.
        val sharePage = remember(menuVisible, shareCurrentPage) {
            { shareCurrentPage { dismissPageMenu(menuVisible) } }
        }
        val capturePageContext = remember(menuVisible, captureContext) {
            {
                dismissPageMenu(menuVisible)
                captureContext()
            }
        }
        val openMagic = remember(openMagicForCurrentPage) {
            { openMagicForCurrentPage(ASK_ABOUT_PAGE_LABEL) }
        }
        val openTranslation = remember(menuVisible, openTranslationOptions) {
            {
                dismissPageMenu(menuVisible)
                openTranslationOptions()
            }
        }
        val openSettings = remember(menuVisible, openSettingsFromMenu) {
            {
                dismissPageMenu(menuVisible)
                openSettingsFromMenu()
            }
        }

        // zIndex 34 draws the full-size sheet above any sibling in this Box with a lower zIndex.
        HomeWebBrowserCurrentPageMenuSheet(
            ASK_ABOUT_PAGE_LABEL,
            currentPageDisclosure,
            isBookmarked,
            canSetDesktopSite,
            isDesktopEnabled,
            dismissMenu,
            reloadPage,
            toggleBookmark,
            sharePage,
            openNewTabSearchSheetFromCurrentPageMenu,
            capturePageContext,
            openMagic,
            openTranslation,
            openSettings,
            setCurrentPageDesktopSiteEnabled,
            Modifier.fillMaxSize().zIndex(34f)
        )
    }
}

/**
 * Setting false is idempotent, so repeated dismissals are harmless.
 */
fun dismissPageMenu(state: MutableState<Boolean>) {
    state.value = false
}
