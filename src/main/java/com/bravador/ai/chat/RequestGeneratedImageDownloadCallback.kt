/*
 * Turns a download request for a generated image into state changes that other code observes.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

/**
 * 请求下载生成的图片：既无 fileId 也无可用 URL 时提示失败，否则关闭网页预览并记录待下载的引用。
 */
internal class RequestGeneratedImageDownloadCallback(
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val webPreviewRoute: MutableState<BookmarkNode?>,
    private val pendingGeneratedImageDownloadReference: MutableState<ChatReference?>,
) : (ChatReference) -> Unit {
    override fun invoke(reference: ChatReference) {
        // A fileId made only of whitespace counts as missing, for example "  " becomes null.
        val fid = reference.fileId?.trim()?.takeIf { it.isNotEmpty() }
        val url = BrowserStepFactory.findUrl(reference)
        if (fid == null && url == null) {
            ChatScreenActions.showToast(chatToastMessage, chatToastRevision, "下载失败，请重试")
            return
        }
        webPreviewRoute.value = null
        // Only one download can be pending at a time, and a new reference replaces the previous
        // one.
        pendingGeneratedImageDownloadReference.value = reference
    }
}
