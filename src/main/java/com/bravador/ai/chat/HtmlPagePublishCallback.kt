/*
 * Wraps HTML page publishing as a suspend (String, String) function that returns the publisher's
 * result. Each call reads the session id from state at that moment and uses the token fixed at
 * construction.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State
import com.bravador.ai.chat.share.ChatHtmlPagePublishApi
import com.bravador.ai.chat.share.ChatHtmlPagePublishError
import com.bravador.ai.chat.share.ChatHtmlPagePublishException
import com.bravador.ai.chat.share.ChatHtmlPagePublishResult

internal class HtmlPagePublishCallback(
    private val htmlPagePublisher: ChatHtmlPagePublishApi,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val state: State<ChatState>,
) : suspend (String, String) -> ChatHtmlPagePublishResult {
    override suspend fun invoke(
        htmlSource: String,
        suggestedTitle: String,
    ): ChatHtmlPagePublishResult = try {
        // The htmlSource argument is sent as htmlFileId, and suggestedTitle is sent unchanged as
        // the title.
        htmlPagePublisher.publish(
            htmlFileId = htmlSource,
            chatSessionId = state.value.sessionId,
            title = suggestedTitle,
            token = accessToken,
        )
    } catch (error: ChatHtmlPagePublishException) {
        // 未授权时先请求登录，再继续抛出
        if (error.error == ChatHtmlPagePublishError.Unauthorized) onRequestLogin()
        // The error is rethrown in every case, so callers still see the failure. Exceptions of
        // other types are not caught here.
        throw error
    }
}
