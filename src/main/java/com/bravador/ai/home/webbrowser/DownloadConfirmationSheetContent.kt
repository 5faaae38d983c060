/*
 * Adapts a download confirmation to a composable that takes a ColumnScope. It forwards the title
 * and byte size as the file name and size, ignores the scope, and passes content in as the
 * bookmark-creation callback.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class DownloadConfirmationSheetContent(
    private val title: String,
    private val sizeBytes: Long,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val content: (String) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        HomeWebBrowserDownloadConfirmationContent(
            fileName = title,
            fileSize = sizeBytes,
            onDismiss = onDismiss,
            onConfirm = onConfirm,
            onCreateBookmark = content,
        )
    }
}
