/*
 * Adapts openWebPreview into a one-argument callback on a url. It captures the same controller,
 * bridge, context and state holders as the measured variant but takes no title, so each call
 * passes only the url together with the captured values.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatTextSource

/**
 * Every dependency is a val fixed at construction, so only the url varies between calls. The state
 * holders still expose their live contents to the callee.
 */
internal class EntryCallback4(
    private val chatController: ChatController,
    private val pendingGeneratedImageDownloadReference: MutableState<ChatReference?>,
    private val bridge: HomeV2ChatContentBridge,
    private val webPreviewRoute: MutableState<ChatTextSource?>,
    private val shoppingKeyword: MutableState<String?>,
    private val shoppingCursor: MutableState<String?>,
    private val context: Context,
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>
) : Function1<String, Unit> {
    override fun invoke(url: String) = openWebPreview(
      chatController = chatController,
      pendingGeneratedImageDownloadReference = pendingGeneratedImageDownloadReference,
      bridge = bridge,
      webPreviewRoute = webPreviewRoute,
      shoppingKeyword = shoppingKeyword,
      shoppingCursor = shoppingCursor,
      context = context,
      currentContentVisible = currentContentVisible,
      chatToastMessage = chatToastMessage,
      chatToastRevision = chatToastRevision,
      url = url,
    )
}
