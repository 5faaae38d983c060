/*
 * Records a web preview download item and then shows a notice whose text depends on the item's
 * status.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class RecordPreviewDownloadAndShowToast(
    private val receiver: HomeV2NoticeActions,
) : (HomeWebBrowserDownloadItem) -> Unit {
    override operator fun invoke(p0: HomeWebBrowserDownloadItem) {
        // Recording runs first, for every status.
        receiver.recordAppWebPreviewDownload(p0)
        // Only Completed picks the first text, and every other status picks the second.
        receiver.showNotice(
            if (p0.status == HomeWebBrowserDownloadStatus.Completed) "\u4e0b\u8f7d\u5b8c\u6210"
            else "\u6b63\u5728\u4e0b\u8f7d"
        )
    }
}
