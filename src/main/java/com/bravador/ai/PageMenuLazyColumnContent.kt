/*
 * A function object usable as LazyColumn content that adds one item rendering
 * ComposerRail.PermissionRowsContent, passing the four constructor values through in the same
 * order.
 */
package com.bravador.ai

import androidx.compose.foundation.lazy.LazyListScope

class PageMenuLazyColumnContent(private val showBookmarks: Boolean,
    private val content: () -> Unit,
    private val showHistory: Boolean,
    private val showTabs: Boolean) : (LazyListScope) -> Unit {
    override fun invoke(`$this$LazyColumn`: LazyListScope) {
        `$this$LazyColumn`.item {
            ComposerRail.PermissionRowsContent(showBookmarks, content, showHistory, showTabs)
        }
    }
}
