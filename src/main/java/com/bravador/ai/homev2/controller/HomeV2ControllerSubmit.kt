/*
 * Sends a chat request and brings the composer in line with the result. chat.send takes a callback
 * that fires once the send reports submission. The callback and the code after the call share two
 * refs, so clearing the draft waits for both the callback and the code below, in whichever order
 * they come. Exceptions other than cancellation become a RejectedResult with a fallback reason. An
 * accepted result is kept only if its request id and version match the request and snapshot. It
 * then links a pending page-question seed, finishes the request, commits the chat view and clears
 * the sent draft. A rejection shows its reason and may signal the model picker. The phase ends at
 * Idle on every path that passes the active check.
 */
package com.bravador.ai.homev2.controller

import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.homev2.contracts.HomeV2InputPhase
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import app.home.state.ChatAction
import app.home.state.ContentState
import app.home.state.ConversationReference
import app.home.state.HomeV2ChatRequest
import app.home.state.InputSnapshot
import app.home.state.RejectedResult
import app.home.state.SubmittedResult

internal suspend fun HomeV2Controller.submitRequest(
    request: HomeV2ChatRequest,
    snapshot: InputSnapshot,
    current: ContentState
) {
    // submitted records whether the send callback already fired; result holds the deferred
    // draft-clear that the callback runs if it fires later.
    val submitted = Ref.BooleanRef()
    val result = Ref.ObjectRef<(() -> Unit)?>()
    val accepted = try {
        chat.send(
            request
        ) {
            submitted.element = true
            val run = result.element
            run?.invoke()
            result.element = null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        RejectedResult(request.id, e.message ?: "提交失败，草稿已保留")
    }
    // Once the controller is inactive, nothing is touched, not even the phase.
    if (!active) return
    when (accepted) {
        is SubmittedResult -> {
            val submittedTarget = accepted.target
            val acceptedVersion = accepted.version
            // A different request id or version means the result belongs to another submission, so
            // it is treated as a failure and the draft is kept.
            if (
                accepted.requestId != request.id ||
                acceptedVersion != snapshot.version
            ) {
                input.setError("提交失败，草稿已保留")
                input.setInputPhase(HomeV2InputPhase.Idle)
                return
            }
            val seed = initialSeed
            val ticket = seed?.ticket
            if (seed != null && ticket != null) {
                val sessions = pageQuestionSessions
                val conversationId =
                    chat.observeState(submittedTarget).value.sessionId
                val activeTicket = sessions.sourceStates[seed.source]
                // Example: a seed with ticket 3 whose source has since moved to ticket 4 is not
                // linked; only the ticket that still matches gets a ConversationReference.
                if (activeTicket != null && activeTicket == ticket) {
                    sessions.conversationReferences[seed.source] =
                        ConversationReference(submittedTarget, conversationId)
                }
            }
            // The seed is consumed whether or not it was linked.
            if (seed != null) initialSeed = null
            // Read before finishRequest, so clearing happens only if the composer was not edited
            // after the snapshot was taken.
            val canClear = input.uiState.value.version == acceptedVersion
            input.finishRequest(acceptedVersion)
            commit(ChatAction(submittedTarget), true)
            val text = snapshot.text
            if (canClear && !text.isBlank()) {
                // The sent text leaves the composer (it was put back here, so a sent message stayed
                // in the composer); the update is dropped if the session or input version changes
                // before it runs.
                val epoch = sessionEpoch
                val expected = input.uiState.value.version
                // Deferred until the send callback reports acceptance
                val run: () -> Unit = {
                    if (active && sessionEpoch == epoch && input.uiState.value.version == expected) {
                        input.updateDraftFromInput("")
                    }
                }
                result.element = run
                // If the callback already fired during send, it found no work to run, so the clear
                // runs here instead.
                if (submitted.element) {
                    run()
                    result.element = null
                }
            }
        }
        is RejectedResult -> {
            val reason = accepted.reason
            input.setError(reason)
            input.setInputPhase(HomeV2InputPhase.Idle)
            val conversationTarget = (current as? ChatAction)?.target
            // Only these two model-availability reasons can lead to opening the picker.
            val shouldOpenPicker = reason == "部分模型已不可用，请选择至少2个模型继续群聊" ||
                reason == "模型暂不可用，请重试"
            if (
                shouldOpenPicker &&
                snapshot.executionMode == ChatExecutionMode.Conversation &&
                conversationTarget != null && content.value == current &&
                chat.observeState(conversationTarget).value.isGroup &&
                input.canSubmit()
            ) {
                // Signals the picker only for a group conversation that is still on screen and can
                // submit again.
                input.eventChannel.tryEmit(Unit)
            }
        }
    }
    // Resets the phase for the submitted path and again after the rejected path.
    input.setInputPhase(HomeV2InputPhase.Idle)
}
