/*
 * Shares a page URL fixed at construction, returning whatever AppUiUtils.shareCurrentPage reports
 * for the chosen target.
 */
package com.bravador.ai

import android.content.Context

internal class ShareCurrentPageReference(
    private val currentPageUrl: String,
    private val context: Context,
    private val onShowNotice: (String) -> Unit,
) : (String) -> Boolean {
    override fun invoke(shareTarget: String): Boolean = AppUiUtils.shareCurrentPage(
        currentPageUrl = currentPageUrl,
        context = context,
        onShowNotice = onShowNotice,
        shareTarget = shareTarget,
    )
}
