/*
 * Builds list content, or one side effect, chosen by arity from four untyped inputs cast to what
 * each case needs. Cases 0, 2 and else fill a LazyListScope. They add keyed rows plus a trailing
 * item; or two optional titled tab sections plus bottom spacing; or a header followed by an empty
 * state or a list body. Case 1 runs in a DisposableEffectScope. It puts a view into fullscreen
 * over the activity's decor view and returns the disposal object that undoes it. A cast throws if
 * the inputs do not match the arity.
 */
package com.bravador.ai.home.webbrowser

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bravador.ai.ListItemAccessor
import com.bravador.ai.SignalCancelAction
import com.bravador.ai.chat.ChatListItemLambda2

// arity selects which of the merged lambda bodies runs
class HomeWebBrowserSectionsLambda(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val arity: Int) : (Any?) -> Any {
    override fun invoke(receiver: Any?): Any {
        when (arity) {
            0 -> {
                val items = first as List<*>
                val query = second as String
                val onSelect = third as (Any?) -> Unit
                val onRemove = fourth as (Any?) -> Unit
                val scope = receiver as LazyListScope
                // Key, content type and row content all read the same items list. Keys produced
                // through ChatListItemLambda2 must be unique among items, since lazy lists reject
                // duplicate keys.
                scope.items(
                    count = items.size,
                    key = ChatListItemLambda2(2, items, MagicMinePageKeyLambda),
                    contentType = ListItemAccessor(items, 8),
                    itemContent = LazyItemContent(items, query, onSelect, onRemove, 0),
                )
                // This trailing item is added even when items is empty.
                scope.item(
                    content = MagicMinePageLambdas.lambdaFour,
                )
                return Unit
            }
            1 -> {
                // A null host leaves window, decorView, root and controller null, and both bar
                // flags default to true. Nothing is attached, but a disposer is still returned.
                val host = first as Activity?
                val fullscreenContainer = second as FrameLayout
                val fullscreenView = third as View
                val originalOrientationState = fourth as State<*>
                val scope = receiver as DisposableEffectScope
                val window = host?.window
                val decorView = window?.decorView
                val root = decorView as? ViewGroup
                val insets = decorView?.let(ViewCompat::getRootWindowInsets)
                // Visibility is read before the bars are hidden so the disposer can restore it.
                // Missing insets count as visible.
                val wasStatusBarVisible = insets?.isVisible(WindowInsetsCompat.Type.statusBars()) ?: true
                val wasNavigationBarVisible = insets?.isVisible(WindowInsetsCompat.Type.navigationBars()) ?: true
                val controller = if (window != null && decorView != null) {
                    WindowCompat.getInsetsController(window, decorView)
                } else {
                    null
                }
                // The prior behavior is saved before being overwritten. Bars hidden this way
                // reappear briefly on a swipe.
                val previousSystemBarsBehavior = controller?.systemBarsBehavior
                controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller?.hide(WindowInsetsCompat.Type.systemBars())

                if (root != null) {
                    (fullscreenContainer.parent as? ViewGroup)?.removeView(fullscreenContainer)
                    root.addView(
                        fullscreenContainer,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                    )
                    // The container is raised above the decor view's other children, and focus
                    // moves to the fullscreen view.
                    fullscreenContainer.bringToFront()
                    fullscreenView.requestFocus()
                }

                // All captured values go to the disposer so it can restore bars, behavior and
                // layout. root may be null here.
                return HomeWebBrowserAndroidHomeWebBrowserFullscreenOverlayOnDispose(
                    fullscreenView,
                    fullscreenContainer,
                    root,
                    controller,
                    previousSystemBarsBehavior,
                    wasStatusBarVisible,
                    wasNavigationBarVisible,
                    window,
                    decorView,
                    originalOrientationState,
                )
            }
            2 -> {
                val pinnedTabs = first as ArrayList<*>
                val reopenTabs = second as ArrayList<*>
                val onOpenSite = third as (Any?) -> Unit
                val pendingRemoval = fourth as MutableState<*>
                val scope = receiver as LazyListScope

                // Each section's title and rows are added only when its list is non-empty. The
                // title keys are fixed strings, so each appears at most once per scope.
                if (pinnedTabs.isNotEmpty()) {
                    scope.item(
                        key = "active-title",
                        content = TabSectionLambdas.composableLambdaFirst,
                    )
                    // The pinned and reopen sections differ only in their numeric selectors, 25,
                    // 17, 4, 0 versus 26, 18, 5, 1. Both share onOpenSite and pendingRemoval.
                    val keyLambdaB = HomeWebBrowserLambda(25)
                    scope.items(
                        count = pinnedTabs.size,
                        key = coil3.network.okhttp.internal.b_2(
                            17,
                            keyLambdaB,
                            pinnedTabs,
                        ),
                        contentType = SignalCancelAction(pinnedTabs, 4),
                        itemContent = LazyScriptItemContent(
                            pinnedTabs,
                            onOpenSite,
                            pendingRemoval,
                            0,
                        ),
                    )
                }

                if (reopenTabs.isNotEmpty()) {
                    scope.item(
                        key = "history-title",
                        content = TabSectionLambdas.composableLambdaSecond,
                    )
                    val scriptFactory = HomeWebBrowserLambda(26)
                    scope.items(
                        count = reopenTabs.size,
                        key = coil3.network.okhttp.internal.b_2(
                            18,
                            scriptFactory,
                            reopenTabs,
                        ),
                        contentType = SignalCancelAction(reopenTabs, 5),
                        itemContent = LazyScriptItemContent(
                            reopenTabs,
                            onOpenSite,
                            pendingRemoval,
                            1,
                        ),
                    )
                }

                // Bottom spacing is always added, even when both tab lists are empty.
                scope.item(
                    key = "bottom-spacing",
                    content = TabSectionLambdas.composableLambdaThird,
                )
                return Unit
            }
            else -> {
                val recentTabs = first as ArrayList<*>
                val query = second as String
                val onSelect = third as (Any?) -> Unit
                val onRemove = fourth as (Any?) -> Unit
                val scope = receiver as LazyListScope
                // The header always comes first. With no recent tabs, case 4 of
                // HomeWebBrowserEmptyStateContent draws the body, using the query as its text.
                // Otherwise a single BorderModifiers item carries the whole list and onRemove.
                scope.item(
                    content = HomeWebBrowserHeaderLambda(query, onSelect, 1),
                )
                if (recentTabs.isEmpty()) {
                    scope.item(
                        content = HomeWebBrowserEmptyStateContent(query, 4),
                    )
                } else {
                    scope.item(
                        content = BorderModifiers(5, recentTabs, onRemove),
                    )
                }
                return Unit
            }
        }
    }

}
