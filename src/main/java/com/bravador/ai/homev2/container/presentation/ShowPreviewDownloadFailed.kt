/*
 * Shows one fixed notice text through the notice actions and takes no arguments from the caller.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions

internal class ShowPreviewDownloadFailed(
    private val receiver: HomeV2NoticeActions,
) : () -> Unit {
    override operator fun invoke() = receiver.showNotice("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
}
