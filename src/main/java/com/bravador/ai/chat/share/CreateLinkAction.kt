/*
 * A callable click handler that turns the current message selection into a share-link request. It
 * collects the source message ids of the selected turns, keeping each id once in first-seen order.
 * If no ids remain it shows a toast; otherwise it sets the loading flag, starts a measurement flow
 * and launches createChatShareLink in the given scope.
 */
package com.bravador.ai.chat.share

import android.content.Context
import androidx.compose.runtime.MutableState
import app.text.CommonUtils
import com.bravador.ai.analyze.MeasurementFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/** 创建分享链接 */
internal class CreateLinkAction(
    private val destination: ChatShareDestination,
    private val linkState: MutableState<ChatShareDestination?>,
    private val chat: ChatShareRequest,
    private val scope: CoroutineScope,
    private val selectedIdsState: MutableState<Set<String>>,
    private val busy: AtomicBoolean,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val linkRepository: ChatShareListener,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Closes the confirmation: the destination waiting for it is cleared before the attempt.
        linkState.value = null
        // Turns can share source ids, so the flattened list is de-duplicated; for example, [a,b]
        // and [b,c] give a, b, c.
        val ids = ChatShareFilters.distinctPreservingOrder(
            CommonUtils.selectMessagesForShare(
                chat.turns,
                selectedIdsState.value
            ).flatMap { it.sourceMessageIds }
        )

        if (ids.isEmpty()) {
            showToastIfAllowed(busy, context, "没有可分享的消息，请调整选择后重试")
        } else {
            // Set before the coroutine launches, so loading shows at once.
            loadingState.value = true
            val measurement = MeasurementFlow("chat_message_action", "chat", "chat.share_link")
            measurement.logStep("create", "started")
            scope.launch {
                createChatShareLink(linkRepository, chat, ids, accessToken, busy, measurement, destination, context,
                    onAuthRequired, loadingState)
            }
        }
    }
}
