package com.bravador.ai.chat.share

import android.content.Context
import androidx.compose.runtime.MutableState
import app.text.CommonUtils
import com.bravador.ai.analyze.MeasurementFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/** 创建分享链接 */
class CreateLinkAction(
    private val destination: ChatShareDestination,
    private val linkState: MutableState<ChatShareLinkResult?>,
    private val chat: ChatShareRequest,
    private val scope: CoroutineScope,
    private val selectedIdsState: MutableState<Set<String>>,
    private val busy: AtomicBoolean,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val linkRepository: ChatShareListener,
    private val title: String,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Clears the previous link before the new attempt, so stale results are not shown.
        linkState.value = null
        // Several items can share source messages, so ids are merged with duplicates dropped and
        // first-seen order kept.
        val ids = ChatShareFilters.distinctPreservingOrder(
            CommonUtils.selectMessagesForShare(
                chat.turns,
                selectedIdsState.value
            ).flatMap { it.sourceMessageIds }
        )

        // An empty result never sets the loading state or launches work; the toast is gated by
        // busy.
        if (ids.isEmpty()) {
            showToastIfAllowed(
                busy = busy,
                context = context,
                text = "没有可分享的消息，请调整选择后重试"
            )
        } else {
            // Loading is shown and the step logged before the coroutine starts.
            loadingState.value = true
            val measurement = MeasurementFlow("chat_message_action", "chat", "chat.share_link")
            measurement.logStep("create", "started")
            scope.launch {
                createLink(
                    linkRepository = linkRepository,
                    chat = chat,
                    ids = ids,
                    title = title,
                    busy = busy,
                    measurement = measurement,
                    destination = destination,
                    context = context,
                    onDone = onDone,
                    loadingState = loadingState
                )
            }
        }
    }
}
