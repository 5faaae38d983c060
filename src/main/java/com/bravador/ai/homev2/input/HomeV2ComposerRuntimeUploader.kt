/*
 * Uploads one attachment for a session and returns its reference. A 401 triggers onAuthRequired,
 * and every failure ends in an exception rather than a null.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.chat.ArtifactRef
import com.bravador.ai.chat.ChatApiService
import com.bravador.ai.chat.ChatAttachmentUpload

/**
 * HomeV2 输入运行时的附件上传适配器：
 * 委托 uploadAttachment，401 时回调 [onAuthRequired]；
 * 成功时返回 [ArtifactRef]，否则抛出 IllegalStateException。
 */
internal class HomeV2ComposerRuntimeUploader(
    private val runtime: HomeV2ComposerRuntime,
    private val accessToken: String,
    private val sessionId: String,
    private val onAuthRequired: () -> Unit
) {
    suspend operator fun invoke(upload: ChatAttachmentUpload): ArtifactRef {
        val result = (runtime.serviceOrNull as ChatApiService).uploadAttachment(
            accessToken = accessToken,
            upload = upload,
            sessionId = sessionId
        )
        // A 401 does not return early; it still reaches the throw below, so callers get both the
        // callback and the exception.
        if (result.statusCode == 401) onAuthRequired()
        // A value is returned only when the result also reports success; a value paired with a
        // failed status is discarded.
        return result.value?.takeIf { result.isSuccess }
            ?: throw IllegalStateException(result.message ?: "上传失败")
    }
}
