/*
 * Adapts openMeasuredWebPreview into a two-argument callback that takes a url and an optional
 * title. The chat controller, bridge, context and the Compose state holders are captured once at
 * construction, and each call passes all of them on along with its own arguments.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatTextSource

/**
 * State holders are kept as objects rather than as their values, so the callee reads and writes
 * their current contents at call time.
 */
internal class EntryCallback35(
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
) : Function2<String, String?, Unit> {
    /**
     * A null title is passed through unchanged.
     */
    override fun invoke(
      url: String,
      title: String?
    ) = openMeasuredWebPreview(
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
      title = title,
    )
}
