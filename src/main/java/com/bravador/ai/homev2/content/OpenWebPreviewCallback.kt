/*
 * Adapts openWebPreview to a single-argument function object that takes the string to preview. The
 * controller, context, bridge and all state holders are bound at construction and passed through
 * unchanged.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatTextSource

/**
 * Holds MutableState references for the preview route, the shopping keyword and cursor, and the
 * pending image download, along with the toast state. Any value openWebPreview writes to them is
 * therefore seen by the caller that owns those holders.
 */
private class OpenWebPreviewCallback(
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
) : (String) -> Unit {
    override fun invoke(value: String) {
        openWebPreview(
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
            value = value
        )
    }
}
