/*
 * Packs three different deferred actions into one () -> Any: two build debug log strings on demand
 * and one feeds a text merger. Each secondary constructor records a kind tag, a Boolean flag and
 * up to five untyped slots. invoke switches on the tag and casts the slots back, so the slot order
 * fixed in each constructor must match the casts in its branch.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

class DebugLogSupplier private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
) : () -> Any {

    /**
     * Kind 1 is a room snapshot merge log. changed goes into flag, and the controller is kept for
     * describeRecentTurns.
     */
    constructor(
        controller: ChatController,
        remoteSnapshot: ConversationPayload,
        currentState: ChatState,
        normalizedRemoteMessages: List<ChatMessage>,
        mergedMessages: List<ChatMessage>,
        changed: Boolean
    ) : this(
        1,
        changed,
        controller,
        remoteSnapshot,
        currentState,
        normalizedRemoteMessages,
        mergedMessages
    )

    /**
     * Kind 0 is a browser task steps log. The controller is not stored, since that branch only
     * calls shortId through ChatController itself.
     */
    constructor(
        controller: ChatController,
        sessionId: String,
        taskId: String,
        effectiveAssistantMessageId: String?,
        target: ChatMessage?,
        browserTask: ChatBrowserUseBlock?,
        preservesCanonicalFinal: Boolean
    ) : this(
        0,
        preservesCanonicalFinal,
        sessionId,
        taskId,
        effectiveAssistantMessageId,
        target,
        browserTask
    )

    /**
     * Kind 2 shares its refs with the caller, so changes that invoke makes to them are seen
     * outside and across repeated calls.
     */
    constructor(
        separateBlocks: Boolean,
        appendedRef: Ref.BooleanRef,
        merger: ChatSelectionTextMerger,
        startedRef: Ref.BooleanRef,
        onStart: () -> Unit,
        countRef: Ref.IntRef
    ) : this(
        2,
        separateBlocks,
        appendedRef,
        merger,
        startedRef,
        onStart,
        countRef
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (kind) {
        0 -> {
            val target = fourth as ChatMessage?
            val browserTask = fifth as ChatBrowserUseBlock?
            "controller browserTaskSteps request sessionIdSuffix=${ChatController.shortId(first as String)} " +
                    "taskIdSuffix=${ChatController.shortId(second as String)} " +
                    "assistantMessageIdSuffix=${ChatController.shortId(third as String?)} " +
                    "targetFound=${target != null} " +
                    "subMessageCount=${target?.subMessages?.size ?: 0} " +
                    "visibleStepCount=${browserTask?.middleMessages?.size ?: 0} " +
                    "isImageGeneration=${browserTask?.isImageGeneration == true} " +
                    "remoteStepsLoaded=${browserTask?.remoteStepsLoaded == true} " +
                    "canLoadRemoteSteps=${browserTask?.canLoadRemoteSteps == true} " +
                    "preservesCanonicalFinal=$flag"
        }
        1 -> {
            val controller = first as ChatController
            val remoteSnapshot = second as ConversationPayload
            val currentState = third as ChatState
            val normalizedRemoteMessages = fourth as List<ChatMessage>
            val mergedMessages = fifth as List<ChatMessage>
            "controller room snapshot merge sessionIdSuffix=${ChatController.shortId(remoteSnapshot.session.id)} " +
                    "currentCount=${currentState.messages.size} " +
                    "remoteCount=${remoteSnapshot.messages.size} " +
                    "normalizedRemoteCount=${normalizedRemoteMessages.size} " +
                    "mergedCount=${mergedMessages.size} " +
                    "changed=$flag " +
                    "localTail=${ChatController.describeRecentTurns(controller, currentState.messages)} " +
                    "remoteTail=${ChatController.describeRecentTurns(controller, normalizedRemoteMessages)} " +
                    "mergedTail=${ChatController.describeRecentTurns(controller, mergedMessages)}"
        }
        else -> {
            val appendedRef = first as Ref.BooleanRef
            val merger = second as ChatSelectionTextMerger
            // ensureStarted runs first on every call, before any separator is written.
            ChatSelectionTextMerger.ensureStarted(
                third as Ref.BooleanRef,
                fourth as () -> Unit,
                fifth as Ref.IntRef,
                merger
            )
            // 已有内容时用空行分隔
            if (flag && appendedRef.element) {
                merger.builder.append("\n\n")
            }
            appendedRef.element = true
            // Returns Unit because this kind is run for its effect on the merger, not for a log
            // message.
            Unit
        }
    }
}
