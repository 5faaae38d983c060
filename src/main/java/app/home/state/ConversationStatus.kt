/*
 * Holds an immutable snapshot of a conversation's send, edit, run, session, execution-mode and
 * group-model flags. The defaults allow sending and editing, use Conversation mode, start the
 * revision at 0 and record no run, session, messages or task.
 */
package app.home.state

import com.bravador.ai.chat.ChatExecutionMode

data class ConversationStatus(
    val canSend: Boolean = true,
    val canEdit: Boolean = true,
    val runId: String? = null,
    val isGroup: Boolean = false,
    val sessionId: String? = null,
    val executionMode: ChatExecutionMode = ChatExecutionMode.Conversation,
    val executionModel: String? = null,
    val executionModeRevision: Long = 0,
    val preserveExecutionSelection: Boolean = false,
    val groupModelCount: Int = 0,
    val groupModelsNeedSelection: Boolean = false,

    val hasMessages: Boolean = false,
    val hasSubmittedTask: Boolean = false,
)
