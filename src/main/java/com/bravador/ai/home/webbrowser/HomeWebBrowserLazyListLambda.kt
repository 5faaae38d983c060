/*
 * Turns sync-settings toggles and list building into one single-argument function chosen by kind.
 * Kinds 0–2 read a Boolean and hand the callback a copy of state with one flag replaced, while any
 * other kind fills a LazyListScope. The secondary constructor fixes kind 3, the list path.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

class HomeWebBrowserLazyListLambda(
    private val callback: (WebBrowserSyncSettings) -> Unit,
    private val state: WebBrowserSyncSettings,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                // Copies from the state captured at construction, so toggling two flags through
                // one instance gives each callback a copy holding only its own change.
                callback.invoke(state.copy(bookmarksEnabled = value as Boolean))
                Unit
            }

            1 -> {
                callback.invoke(state.copy(historyEnabled = value as Boolean))
                Unit
            }

            2 -> {
                callback.invoke(state.copy(tabsEnabled = value as Boolean))
                Unit
            }

            else -> {
                // Items are added in this order, so the item built from WebBrowserComposeLambda3
                // with the same state and callback comes last.
                val scope = value as LazyListScope
                scope.item(content = WebBrowserComposables2.footerLambda)
                scope.item(content = WebBrowserComposables2.emptyStateLambda)
                scope.item(content = WebBrowserComposables2.loadingLambda)
                @Suppress("UNCHECKED_CAST")
                scope.item(
                    content = composableLambdaInstance(
                        1733974413,
                        true,
                        WebBrowserComposeLambda3(1, state, callback)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                Unit
            }
        }
    }

    constructor(state: WebBrowserSyncSettings, callback: (WebBrowserSyncSettings) -> Unit) : this(callback, state, 3)
}
