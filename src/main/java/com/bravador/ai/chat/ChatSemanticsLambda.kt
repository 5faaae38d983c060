/*
 * Packs many small one-argument functions into one class, chosen by the integer id and sharing one
 * captured nullable string. The input's type depends on the branch. Accessibility branches cast it
 * to a SemanticsPropertyReceiver and set labels and roles. Other branches map a ChatMessage,
 * ChatUiState or ChatHistory to an updated copy, or test an object against the captured string and
 * return a Boolean. Every return is typed Any?, so callers must pass the input type their id
 * expects, or the cast throws ClassCastException.
 */
package com.bravador.ai.chat

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.traversalIndex
import com.bravador.ai.chat.rendering.policy.MultiModelGroupBuilder

/**
 * Any id without its own branch, negative or above 23, falls through to the last branch, which
 * expects a ChatHistory.
 */
class ChatSemanticsLambda(
  val capturedValue:String?,
  val id:Int) : (Any?) -> Any? {
  override fun invoke(input:Any?): Any? {
    when (id) {
        0 -> {
            val receiver = input as SemanticsPropertyReceiver
            receiver.contentDescription = "思考强度"
            // The !! throws NullPointerException when capturedValue is null; every branch that
            // assigns contentDescription from capturedValue! behaves the same way.
            receiver.stateDescription = capturedValue!!
            return Unit
        }

        1 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          receiver.role = Role.Button
          return Unit
        }

        2 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          receiver.traversalIndex = 2.0f
          receiver.role = Role.Button
          return Unit
        }

        3 -> {
          val message = input as ChatMessage
          val switchTo = capturedValue
          // With capturedValue "X", the message's model becomes "X" and the appended entry reads
          // "切换模型: X". With null, the message keeps its own modelName, and the entry gets empty
          // text and a null modelName.
          val modelName:String? = if (switchTo != null) switchTo else message.modelName
          val subMessages = message.subMessages
          // The sub-message key comes from System.nanoTime, so each appended switch entry gets a
          // time-based id rather than a fixed one.
          val switchId = "switch_${System.nanoTime()}"
          val switchText = if (switchTo != null) "切换模型: " + switchTo else null
          return message.copy(
            subMessages = subMessages + ChatSubMessage(
              switchId,
              ChatSubMessageType.SwitchModel,
              switchText ?: "",
              status = ChatMessageStatus.Finished,
              modelName = switchTo,
            ),
            modelName = modelName,
          )
        }

        4 -> {
          val state = input as ChatUiState
          // Only an assistant message whose id matches is marked stopped. stopRequested is set on
          // the state even when no message matches.
          val messages = state.messages.map { message ->
            if (message.role == ChatMessageRole.Assistant && message.id == capturedValue) {
              message.copy(isStopped = true)
            } else {
              message
            }
          }
          return state.copy(messages = messages, stopRequested = true)
        }

        5 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          return Unit
        }

        6 -> {
          // Branches 6, 14, 18 and 20 are predicates that compare a field, or the input itself,
          // with capturedValue using ==. They return a boxed Boolean.
          return (input as ChatSessionLease).session == capturedValue
        }

        7 -> {
          val parent = input as ChatMessage
          val value = capturedValue
          // The result is a lazy sequence: first the items the sequence builder yields for the
          // parent, then one mapped item per multi-model group. The group key falls back to
          // parent.id when stableListKey is null.
          val head = sequence(ChatSemanticsLambda42(value, parent))
          val key = parent.stableListKey
          return head + MultiModelGroupBuilder.buildMultiModelGroups(parent, key ?: parent.id, emptyList())
            .asSequence()
            .map(ChatMessageGroupLambda(15, value, parent))
        }

        8 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          return Unit
        }

        9 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          return Unit
        }

        10 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          return Unit
        }

        11 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          return Unit
        }

        12 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          return Unit
        }

        13 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          receiver.role = Role.Button
          return Unit
        }

        14 -> {
          return (input as ChatMessage).id == capturedValue
        }

        15 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          return Unit
        }

        16 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          return Unit
        }

        17 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          return Unit
        }

        18 -> {
          return input == capturedValue
        }

        19 -> {
          val receiver = input as SemanticsPropertyReceiver
          receiver.contentDescription = capturedValue!!
          receiver.role = Role.Button
          return Unit
        }

        20 -> {
          val stream = input as ChatPendingShowWidgetStream
          return stream.sessionId == capturedValue
        }

        21 -> {
          val history = input as ChatHistory
          // Branches 21 and 22 differ only in the second argument they pass to
          // ChatHistorySearchUiState alongside the captured query.
          return history.copy(searchState = ChatHistorySearchUiState(capturedValue, 478))
        }

        22 -> {
          val history = input as ChatHistory
          return history.copy(searchState = ChatHistorySearchUiState(capturedValue, 1014))
        }

        23 -> {
          val history = input as ChatHistory
          // Removing an id that is not pinned leaves the set unchanged, but the action menu is
          // closed either way.
          return history.copy(
            pinnedSessionIds = history.pinnedSessionIds - capturedValue,
            actionMenuSessionId = null,
          )
        }

        else -> {
          // Opens the action menu for the captured session id. A null value clears it.
          val history = input as ChatHistory
          return history.copy(actionMenuSessionId = capturedValue)
        }
    }
  }
}
