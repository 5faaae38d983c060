/*
 * Adapts recordAppWebPreviewDownload into a function over download items, passing each item
 * through unchanged so callers depend only on a function type.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class RecordAppWebPreviewDownloadAction(
    private val noticeActions: HomeV2NoticeActions,
) : (HomeWebBrowserDownloadItem) -> Unit {
    override fun invoke(item: HomeWebBrowserDownloadItem) {
        noticeActions.recordAppWebPreviewDownload(item)
    }
}
