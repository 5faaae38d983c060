/*
 * Shows a fixed "download failed, please retry" notice through the notice actions.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class ShowAppWebPreviewDownloadFailedAction(
    private val noticeActions: HomeV2NoticeActions,
) : () -> Unit {
    override fun invoke() {
        noticeActions.showNotice("下载失败，请重试")
    }
}
