/*
 * Shows a fixed download-failure notice through receiver each time the sheet invokes it.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class HomeV2SheetDownloadFailedCallback(
    private val receiver: HomeV2NoticeActions,
) : () -> Unit {
    override fun invoke() {
        receiver.showNotice("下载失败，请重试")
    }
}
