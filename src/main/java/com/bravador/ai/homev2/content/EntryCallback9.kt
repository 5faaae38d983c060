package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatController

/** Forwards the given id to the chat controller together with the access token and login callback. */
internal class EntryCallback9(
  private val chatController: ChatController,
  private val accessToken: String?,
  private val onRequestLogin: () -> Unit
) {
  /**
   * The token is fixed at construction and may be null. The call suspends.
   */
  suspend operator fun invoke(id: String) = chatController.requestWithAccessToken(
    accessToken,
    id,
    onRequestLogin = onRequestLogin,
  )
}
