/*
 * Passes every download item the sheet reports straight to recordAppWebPreviewDownload on the
 * notice actions, without filtering or changing it.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class HomeV2SheetRecordDownloadCallback(
    private val receiver: HomeV2NoticeActions,
) : (HomeWebBrowserDownloadItem) -> Unit {
    override fun invoke(p1: HomeWebBrowserDownloadItem) {
        receiver.recordAppWebPreviewDownload(p1)
    }
}
