/*
 * Forwards a delete request for one ChatMessage to requestMessageDeletion, along with much of the
 * screen's interactive state. That state covers focus and keyboard, the pending preparation job,
 * the delete request, the action menu, share and translation state, read-aloud and streaming TTS
 * state, reply contexts and login data. Bundling them lets the deletion path reach any of these in
 * one call. The scope together with the Job holder gives it a place to launch and keep
 * asynchronous preparation work.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.chat.share.ChatShareRequest
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * accessToken is an immutable String captured when the callback is built, so a refreshed token is
 * seen only by a newly constructed instance.
 */
private class RequestMessageDeletionCallback(
    private val chatController: ChatController,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val messageDeletePreparation: MutableState<Job?>,
    private val messageDeleteRequest: MutableState<ChatMessageDeleteRequest?>,
    private val messageActionMenu: MutableState<ChatMessageActionMenuPresentation?>,
    private val bodyTapTtsStopSuppressedMessageId: MutableState<String?>,
    private val shareRequest: MutableState<ChatShareRequest?>,
    private val translationText: MutableState<String>,
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
    private val streamTtsMessageId: MutableState<String?>,
    private val streamTtsSpokenText: MutableState<String>,
    private val isStreamTtsPlaybackActive: MutableState<Boolean>,
    private val readAloudMessageId: MutableState<String?>,
    private val readAloudPhase: MutableState<ChatReadAloudPhase>,
    private val interruptedStreamTtsMessageId: MutableState<String?>,
    private val replyActionContexts: Map<String, ChatParticipant?>,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit
) : FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "requestMessageDeletion", "ChatScreen\$requestMessageDeletion(Lcom/bravador/ai/chat/ChatController;Landroidx/compose/ui/focus/FocusManager;Landroidx/compose/ui/platform/SoftwareKeyboardController;Lkotlinx/coroutines/CoroutineScope;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Lcom/bravador/ai/chat/TencentTtsSpeechSynthesizer;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Ljava/util/Map;Ljava/lang/String;Lkotlin/jvm/functions/Function0;Lcom/bravador/ai/chat/ChatMessage;)V", 0), (ChatMessage) -> Unit {
    override fun invoke(p0: ChatMessage) {
        // The message goes last, after onRequestLogin, matching requestMessageDeletion's parameter
        // order. The synthesizer sits among the state holders, so any reordering of fields must be
        // mirrored in this call.
        requestMessageDeletion(chatController, focusManager, keyboardController, scope, messageDeletePreparation, messageDeleteRequest, messageActionMenu, bodyTapTtsStopSuppressedMessageId, shareRequest, translationText, ttsSynthesizer, streamTtsMessageId, streamTtsSpokenText, isStreamTtsPlaybackActive, readAloudMessageId, readAloudPhase, interruptedStreamTtsMessageId, replyActionContexts, accessToken, onRequestLogin, p0)
    }
}
