/*
 * Prepares and starts the zoom animation from the selected browser tab into the tab grid.
 * showGridWithTransition clears menus and search, measures the full content rect and the source
 * web view's on-screen rect, and then gets a snapshot. The snapshot comes from the new-tab preview
 * bitmap, from a stored or freshly captured tab snapshot, or from a live PixelCopy of the activity
 * window. If the same tab is still selected, the grid is still hidden and the host is still
 * visible after these suspensions, it computes the grid card rect and launches the zoom
 * transition. isRevealReady is the check supplied to the live capture, and the finally block ends
 * snapshot preparation and decides whether to restore the home chrome.
 */
package com.bravador.ai

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.webkit.WebView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.chat.findActivity
import com.bravador.ai.home.HomeEvent
import com.bravador.ai.home.HomeTabGridLayout
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.webbrowser.HomeBrowserRetirementGate
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import kotlin.coroutines.resume

/**
 * Because this suspends during capture, the later checks read currentState and
 * currentIsHostVisible rather than the state parameter, which may be stale by then.
 */
private suspend fun CoroutineScope.showGridWithTransition(
    chromeActions: BrowserMenuController,
    browserSearchActions: HomeWebBrowserSearchController,
    state: HomeWebBrowserState,
    webViewLoadErrors: SnapshotStateMap<String, ChatWebPreviewLoadError>,
    webViews: SnapshotStateMap<String, WebView>,
    view: View,
    context: Context,
    webViewSnapshots: SnapshotStateMap<String, Bitmap>,
    coroutineScope: CoroutineScope,
    onStateEvent: (HomeEvent) -> Unit,
    densityValue: Float,
    tabGridTopContentPaddingDp: Float,
    captureTransitionId: Long,
    homeV2Port: HomeV2LiveBrowserPort,
    browserSettingsPresented: MutableState<Boolean>,
    currentPageMenuPresented: MutableState<Boolean>,
    configuration: Configuration,
    chatPinchPhase: MutableState<HomeWebBrowserChatCardPhase>,
    contentFrame: MutableState<Rect?>,
    browserHostFrame: MutableState<Rect?>,
    portalPreviewSource: MutableState<WebView?>,
    density: Density,
    webPageSafeLeftPx: Int,
    webPageSafeTopPx: Int,
    webPageSafeRightPx: Int,
    webPageTopPadding: Float,
    portalPreviewBitmap: MutableState<Bitmap?>,
    transitionHidesHomeChrome: MutableState<Boolean>,
    currentState: State<HomeWebBrowserState>,
    currentIsHostVisible: State<Boolean>,
    currentIsHostUnobscured: State<Boolean>,
    isDarkTheme: Boolean,
    snapshotStore: HomeWebBrowserSnapshotStore,
    tabGridContentOffsetDp: MutableState<Float>,
    activeTransitionId: MutableState<Long>,
    activeTransition: MutableState<HomeWebBrowserZoomTransition?>,
    transitionHiddenTabId: MutableState<String?>,
    transitionProgress: Animatable<Float, AnimationVector1D>,
    transitionOverlayAlpha: Animatable<Float, AnimationVector1D>,
    transitionChromeAlpha: Animatable<Float, AnimationVector1D>,
    overlayFirstDraw: MutableState<kotlinx.coroutines.p?>,
    gridFirstDraw: MutableState<kotlinx.coroutines.p?>,
    managerRetirement: MutableState<HomeBrowserRetirementGate?>,
    snapshotPreparing: MutableState<Boolean>,
) {
    // The finally block runs on every exit, including the early returns and cancellation, so
    // snapshot preparation always ends and the chrome-restore check always runs.
    try {
        // Menus, settings, the page menu and the search fields are all cleared before the first
        // suspension point.
        BrowserMenuController.reset(chromeActions)
        dismissBrowserSettings(browserSettingsPresented)
        dismissCurrentPageMenu(currentPageMenuPresented)
        browserSearchActions.clearSearchFields()
        chromeActions.hideMenu()
        val selectedTab = state.selectedTab()
        val transitionTabId = selectedTab?.id
        // This is null when no tab is selected or when the selected tab has no recorded load
        // error.
        val loadError = transitionTabId?.let(webViewLoadErrors::get)
        val fullRect = browserContentRect(
            view,
            configuration,
            densityValue,
            chatPinchPhase,
            contentFrame,
            browserHostFrame,
        )
        // A new tab takes its source view from the portal preview, while any other tab looks up
        // its own web view by id.
        val sourceWebView = if (selectedTab != null && selectedTab.isNewTab()) {
            portalPreviewSource.value
        } else {
            transitionTabId?.let(webViews::get)
        }
        // An attached, laid-out web view gives its real position; otherwise an existing page tab
        // uses the computed page content rect, and a new tab or no tab uses fullRect.
        val sourceRect = if (
            sourceWebView != null &&
            sourceWebView.isAttachedToWindow &&
            sourceWebView.width > 0 &&
            sourceWebView.height > 0
        ) {
            // Position of the web view relative to the host view.
            val webViewLocation = IntArray(2)
            sourceWebView.getLocationInWindow(webViewLocation)
            val hostLocation = IntArray(2)
            view.getLocationInWindow(hostLocation)
            // For example, a web view at window y 240 inside a host at window y 80 gives top 160,
            // and the rect's bottom is 160 plus the view height.
            val left = (webViewLocation[0] - hostLocation[0]).toFloat()
            val top = (webViewLocation[1] - hostLocation[1]).toFloat()
            Rect(left, top, sourceWebView.width + left, sourceWebView.height + top)
        } else if (selectedTab != null && !selectedTab.isNewTab()) {
            webPageContentRect(
                density,
                webPageSafeLeftPx,
                webPageSafeTopPx,
                webPageSafeRightPx,
                view,
                configuration,
                densityValue,
                chatPinchPhase,
                contentFrame,
                browserHostFrame,
                webPageTopPadding,
            )
        } else {
            fullRect
        }
        // The live web view's current URL is preferred, and the tab's stored URL is the fallback.
        val sourceUrl = sourceWebView?.url ?: selectedTab?.url
        val isHomeWebPage = app.helpers.UrlOrigins.isOnOrigin(sourceUrl, setOf("https://web.browser.example"))
        val activityContext = context.findActivity()
        // Every condition must hold for a live window copy: an existing page tab with no load
        // error, a web view, an activity for its window, Android O or later for the window form of
        // PixelCopy.request, and a page not on the home web origin.
        val shouldUseLiveSnapshot = selectedTab != null &&
            !selectedTab.isNewTab() &&
            loadError == null &&
            sourceWebView != null &&
            activityContext != null &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !isHomeWebPage
        // A new tab reuses the preview bitmap, a non-live case captures or reads a cached
        // snapshot, and the live case copies pixels from the window.
        val transitionSnapshot = if (selectedTab != null && selectedTab.isNewTab()) {
            portalPreviewBitmap.value
        } else if (!shouldUseLiveSnapshot) {
            // If captureTabSnapshot returns null, the bitmap already cached for the tab is used,
            // and the result can still be null.
            captureTabSnapshot(
                webViews,
                webViewSnapshots,
                coroutineScope,
                webViewLoadErrors,
                context,
                isDarkTheme,
                state,
                portalPreviewBitmap,
                snapshotStore,
                transitionTabId,
                sourceRect,
            ) ?: transitionTabId?.let(webViewSnapshots::get)
        } else {
            // This step hides the home chrome both in local state and through the home port.
            val hostPort: suspend () -> Unit = {
                transitionHidesHomeChrome.setHidesHomeChrome(true)
                homeV2Port.setHomeChromeHidden(true)
            }
            // This step only yields the coroutine once.
            val source: suspend () -> Unit = {
                yield()
            }
            // This step re-evaluates isRevealReady against the values captured at the start of
            // this call.
            val wait: () -> Boolean = {
                isRevealReady(
                    transitionTabId,
                    sourceWebView,
                    currentState,
                    currentIsHostVisible,
                    currentIsHostUnobscured,
                )
            }
            // Copies the web view's on-screen pixels from the activity window.
            val capture: suspend () -> Bitmap? = {
                val webView = sourceWebView!!
                val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(if (isDarkTheme) Color.BLACK else Color.WHITE)
                val location = IntArray(2)
                webView.getLocationInWindow(location)
                val copyRect = android.graphics.Rect(
                    location[0],
                    location[1],
                    location[0] + webView.width,
                    location[1] + webView.height,
                )
                suspendCancellableCoroutine { continuation ->
                    PixelCopy.request(
                        activityContext!!.window,
                        copyRect,
                        bitmap,
                        { result ->
                            if (result == PixelCopy.SUCCESS) {
                                // The bitmap is pre-filled with the theme background, so any
                                // pixels the copy does not write show black or white.
                                continuation.resume(bitmap)
                            } else {
                                // On failure the bitmap is recycled and null is returned instead.
                                bitmap.recycle()
                                continuation.resume(null)
                            }
                        },
                        Handler(Looper.getMainLooper()),
                    )
                }
            }
            // The result of captureFullViewport becomes transitionSnapshot on the live path.
            HomeBrowserUrlUtils.captureFullViewport(
                hostPort,
                source,
                wait,
                capture,
            )
        }
        // The page navigated to the home web page while capturing: drop the snapshot.
        if (shouldUseLiveSnapshot &&
            app.helpers.UrlOrigins.isOnOrigin(sourceWebView?.url, setOf("https://web.browser.example"))
        ) {
            // The live bitmap is discarded, and the tab's cached snapshot is removed in memory
            // and, on the IO dispatcher, in the store.
            transitionSnapshot?.recycle()
            webViewSnapshots.remove(transitionTabId)
            coroutineScope.launch(Dispatchers.IO) {
                snapshotStore.remove(transitionTabId)
            }
            // The grid still opens, without animating, if nothing else changed while suspended.
            if (currentState.value.selectedTabId == transitionTabId &&
                !currentState.value.isTabGridShown &&
                isHostVisible(currentIsHostVisible)
            ) {
                // The grid opens without an animation, and only if the tab, grid flag and host
                // visibility did not change while suspended.
                onStateEvent(HomeEvent)
            }
            return
        }
        // If the selection changed, the grid already opened or the host hid during capture, no
        // transition starts, and a live bitmap is recycled below.
        if (currentState.value.selectedTabId == transitionTabId &&
            !currentState.value.isTabGridShown &&
            isHostVisible(currentIsHostVisible)
        ) {
            // A failed live capture still opens the grid, just without the zoom.
            if (shouldUseLiveSnapshot && transitionSnapshot == null) {
                onStateEvent(HomeEvent)
                return
            }
            if (shouldUseLiveSnapshot && transitionSnapshot != null) {
                // transitionTabId is non-null here because shouldUseLiveSnapshot requires a
                // selected tab.
                cacheTabSnapshot(
                    state,
                    webViews,
                    webViewSnapshots,
                    coroutineScope,
                    snapshotStore,
                    transitionTabId!!,
                    transitionSnapshot,
                )
            }
            // Pixels are converted to dp, so for example 1080 px at density 2.75 gives about 392.7
            // dp.
            val gridContentWidthDp = (fullRect.right - fullRect.left) / densityValue
            val gridContentViewportHeightDp = (fullRect.bottom - fullRect.top) / densityValue
            val contentOffsetDp = HomeTabGridLayout.contentOffsetDp(
                transitionTabId,
                state.tabs,
                gridContentWidthDp,
                gridContentViewportHeightDp,
                tabGridTopContentPaddingDp,
            )
            // The same offset is published through tabGridContentOffsetDp and passed to
            // tabGridCardRect, so both use one value.
            tabGridContentOffsetDp.value = contentOffsetDp
            // If no card rect is found for the tab, the animation targets the full content rect.
            val targetRect = tabGridCardRect(
                transitionTabId,
                state.tabs,
                fullRect,
                densityValue,
                contentOffsetDp,
                tabGridTopContentPaddingDp,
            ) ?: fullRect
            // For an existing page with a snapshot, the source keeps its top-left corner, and its
            // bottom becomes top plus the height fitted to the snapshot.
            val finalSourceRect = if (
                selectedTab != null &&
                !selectedTab.isNewTab() &&
                loadError == null &&
                transitionSnapshot != null
            ) {
                val fittedHeight = HomeBrowserUrlUtils.fittedSnapshotHeight(
                    sourceRect.right - sourceRect.left,
                    sourceRect.bottom - sourceRect.top,
                    transitionSnapshot.width,
                    transitionSnapshot.height,
                )
                Rect(sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.top + fittedHeight)
            } else {
                sourceRect
            }
            // The dp values 0 and 18 are turned into pixels with densityValue, and the final flag
            // is true only for a new tab that has both a preview source and a snapshot.
            val transition = HomeWebBrowserZoomTransition(
                selectedTab,
                transitionSnapshot,
                loadError,
                finalSourceRect,
                targetRect,
                0f * densityValue,
                18f * densityValue,
                selectedTab != null &&
                    selectedTab.isNewTab() &&
                    portalPreviewSource.value != null &&
                    transitionSnapshot != null,
            )
            // The transition starts with a 0L argument and sends a HomeEvent when its block runs;
            // the return skips the recycle below because the transition now holds the bitmap.
            launchGridZoomTransition(
                chromeActions,
                coroutineScope,
                activeTransitionId,
                activeTransition,
                transitionHidesHomeChrome,
                transitionHiddenTabId,
                transitionProgress,
                transitionOverlayAlpha,
                transitionChromeAlpha,
                homeV2Port,
                overlayFirstDraw,
                gridFirstDraw,
                managerRetirement,
                webViews,
                currentState,
                currentIsHostVisible,
                currentIsHostUnobscured,
                transition,
                0L,
            ) { onStateEvent(HomeEvent) }
            return
        }
        // Only a live bitmap is recycled here, since preview and cached snapshots stay in their
        // own holders.
        if (shouldUseLiveSnapshot && transitionSnapshot != null) {
            transitionSnapshot.recycle()
        }
    } finally {
        // snapshotPreparing is cleared first, whatever path led here.
        snapshotPreparing.endSnapshotPreparing()
        // shouldRestoreHomeChrome weighs this capture's id against the current active id and
        // whether a transition is active; when it returns true, the hide flag is cleared and the
        // port hides chrome only while the grid is shown.
        if (
            HomeBrowserUrlUtils.shouldRestoreHomeChrome(
                captureTransitionId,
                activeTransitionId.currentTransitionId(),
                activeTransition.value != null,
            )
        ) {
            transitionHidesHomeChrome.setHidesHomeChrome(false)
            homeV2Port.setHomeChromeHidden(currentState.value.isTabGridShown)
        }
    }
}

/**
 * This returns true only when the captured tab is still selected, the grid is hidden, the host is
 * visible and unobscured, and the source web view is still attached. The caller must pass a
 * non-null web view, which the live path guarantees.
 */
private fun isRevealReady(
    initialCaptureTabId: String?,
    initialSourceWebView: WebView?,
    currentState: State<HomeWebBrowserState>,
    currentIsHostVisible: State<Boolean>,
    currentIsHostUnobscured: State<Boolean>,
): Boolean {
    return currentState.value.selectedTabId == initialCaptureTabId &&
        !currentState.value.isTabGridShown &&
        isHostVisible(currentIsHostVisible) &&
        currentIsHostUnobscured.value &&
        initialSourceWebView!!.isAttachedToWindow
}
