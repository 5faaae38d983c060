/*
 * Copies the given URL to the system clipboard as plain text under a fixed label, then passes a
 * fixed notice string to onShowNotice.
 */
package com.bravador.ai

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

internal class CopyBrowserLinkReference(
    private val context: Context,
    private val onShowNotice: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(url: String) {
        val nextUrl = url
        (context.getSystemService("clipboard") as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("复制链接", nextUrl))
        onShowNotice("已复制")
    }
}
