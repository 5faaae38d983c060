/*
 * Adapts openImagePreview into a callback that receives an image list and a selected image. Each
 * call also carries the coroutine scope, access token, login callback, controller, bridge and
 * toast state.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatReference
import kotlinx.coroutines.CoroutineScope

/**
 * The access token is fixed when the instance is created, so a new token needs a new instance. The
 * scope is handed on as is.
 */
internal class EntryCallback8(
    private val scope: CoroutineScope,
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val openImagePreviewState: (ChatReference) -> Unit,
    private val chatController: ChatController,
    private val accessToken: String?,
    private val onRequestLogin: () -> Unit,
    private val bridge: HomeV2ChatContentBridge
) : Function2<List<ChatReference>, ChatReference, Unit> {
    /**
     * The list and the selected image are forwarded as given. Nothing here checks that the
     * selected image is in the list.
     */
    override fun invoke(
      images: List<ChatReference>,
      selectedImage: ChatReference
    ) = openImagePreview(
      scope = scope,
      currentContentVisible = currentContentVisible,
      chatToastMessage = chatToastMessage,
      chatToastRevision = chatToastRevision,
      openImagePreviewState = openImagePreviewState,
      chatController = chatController,
      accessToken = accessToken,
      onRequestLogin = onRequestLogin,
      bridge = bridge,
      images = images,
      selectedImage = selectedImage,
    )
}
