/*
 * Wraps requestGeneratedImageDownload as a callback on a single chat reference and passes five
 * captured state holders along with it.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatTextSource

/**
 * It needs no controller, bridge or context. The visibility flag is read-only State, while the
 * toast, route and pending-download holders are mutable, so the callee can update them.
 */
internal class EntryCallback5(
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val webPreviewRoute: MutableState<ChatTextSource?>,
    private val pendingGeneratedImageDownloadReference: MutableState<ChatReference?>
) : Function1<ChatReference, Unit> {
    override fun invoke(reference: ChatReference) = requestGeneratedImageDownload(
      currentContentVisible = currentContentVisible,
      chatToastMessage = chatToastMessage,
      chatToastRevision = chatToastRevision,
      webPreviewRoute = webPreviewRoute,
      pendingGeneratedImageDownloadReference = pendingGeneratedImageDownloadReference,
      reference = reference,
    )
}
