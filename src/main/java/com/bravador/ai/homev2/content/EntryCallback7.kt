/*
 * Publishes an HTML page for the current chat session and turns an authorization failure into a
 * login request.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.share.ChatHtmlPagePublishApi
import com.bravador.ai.chat.share.ChatHtmlPagePublishError
import com.bravador.ai.chat.share.ChatHtmlPagePublishException
import com.bravador.ai.chat.share.ChatHtmlPagePublishResult

internal class EntryCallback7(
    private val htmlPagePublisher: ChatHtmlPagePublishApi,
    private val accessToken: String?,
    private val onRequestLogin: () -> Unit,
    private val state: State<ChatUiState>
) {
    suspend operator fun invoke(
      html: String,
      title: String
    ): ChatHtmlPagePublishResult {
      // The session id is read from the state on each call, while the access token stays the one
      // given at construction.
      try {
        return htmlPagePublisher.publish(
          html = html,
          sessionId = currentChatUiState(state = state).sessionId,
          title = title,
          accessToken = accessToken,
        )
      } catch (error: ChatHtmlPagePublishException) {
        // Only the Unauthorized error triggers login. The exception is rethrown in either case, so
        // callers still see the failure.
        if (error.error == ChatHtmlPagePublishError.Unauthorized) onRequestLogin()
        throw error
      }
    }
}
