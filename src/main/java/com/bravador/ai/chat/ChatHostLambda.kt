/*
 * Implements four unrelated callbacks as one (Any?) -> Any function object. Each constructor packs
 * its arguments into first, second, third and flag along with a kind number, and invoke casts them
 * back and branches on that number. Kind 0 rewrites an assistant message for a browser task, kind
 * 1 is a disposable effect tying a Mermaid render coordinator to lifecycle and memory callbacks,
 * kind 2 records a measured height, and any other kind handles a model pick. The casts in invoke
 * rely on the field order each constructor uses, so the two must change together.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import com.bravador.ai.SharedLambdas

class ChatHostLambda private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean,
) : (Any?) -> Any {

    constructor(
        lifecycle: Lifecycle,
        context: Context,
        host: MermaidRenderCoordinator,
        isResumed: Boolean,
    ) : this(1, lifecycle, context, host, isResumed)

    /**
     * Stores taskId, subMessageId, snapshot and liveStream in that order; the controller is not
     * kept.
     */
    constructor(
        @Suppress("UNUSED_PARAMETER") controller: ChatController,
        snapshot: BrowserTaskSnapshot,
        taskId: String,
        subMessageId: String?,
        liveStream: Boolean,
    ) : this(0, taskId, subMessageId, snapshot, liveStream)

    constructor(
        pickerState: ModelPickerState,
        force: Boolean,
        selectionController: ModelSelectionController,
        onResult: Function2<*, *, *>,
    ) : this(3, pickerState, selectionController, onResult, force)

    constructor(
        measured: Boolean,
        overrideText: String?,
        density: Density,
        heightState: MutableState<Dp>,
    ) : this(2, overrideText, density, heightState, measured)

    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val taskId = first as String
                val subMessageId = second as String?
                val snapshot = third as BrowserTaskSnapshot
                val assistant = arg as ChatMessage
                // Builds a tool-result JSON whose arguments field is an escaped JSON string
                // holding the task id, so the id is escaped twice, followed by the live-stream
                // flag.
                val toolResult = "{\"tool_call_name\":\"browser_task_tool\",\"tool_calls\":[{\"function\":{\"name\":\"browser_task_tool\",\"arguments\":\"" +
                    ChatController.escapeJson("{\"task_id\":\"" + ChatController.escapeJson(taskId) + "\"}") +
                    "\"}}],\"browser_task_live_stream\":" + flag + "}"
                val subMessages = assistant.subMessages
                // A sub-message counts as this task's when it is a browser_task_tool entry whose
                // result text contains the task id; a match is replaced in place keeping its old
                // id, otherwise the new one is appended.
                val existingIndex = subMessages.indexOfFirst {
                    it.toolName == "browser_task_tool" && it.toolResult?.contains(taskId) == true
                }
                val taskSubMessage = ChatSubMessage(
                    id = subMessageId ?: "browser_task_" + System.nanoTime(),
                    type = ChatSubMessageType.Tool,
                    content = "{\"task_id\":\"" + ChatController.escapeJson(taskId) + "\"}",
                    status = ChatMessageStatus.ToolFinished,
                    toolName = "browser_task_tool",
                    toolResult = toolResult,
                )
                val updatedSubMessages = if (existingIndex >= 0) {
                    subMessages.mapIndexed { index, subMessage ->
                        if (index == existingIndex) taskSubMessage.copy(id = subMessage.id) else subMessage
                    }
                } else {
                    subMessages + taskSubMessage
                }
                // With a subMessageId it names both the new sub-message and the returned message;
                // otherwise a nanoTime-based sub-message id is made and the message keeps its own
                // id.
                val messageId = subMessageId ?: assistant.id
                val title = snapshot.title
                val resolvedTitle = if (!title.isBlank()) title else null
                return assistant.copy(
                    id = messageId,
                    sessionId = snapshot.sessionId ?: assistant.sessionId,
                    subMessages = updatedSubMessages,
                    mode = "browser_use",
                    title = resolvedTitle ?: assistant.title,
                    isBrowserTask = true,
                )
            }
            1 -> {
                val lifecycle = first as Lifecycle
                val context = second as Context
                val host = third as MermaidRenderCoordinator
                val disposableEffectScope = arg as DisposableEffectScope
                val isResumed = flag
                val observer = ResumedStateObserver(host, isResumed, lifecycle)
                val componentCallbacks = MemoryTrimListener(host)
                lifecycle.addObserver(observer)
                context.registerComponentCallbacks(componentCallbacks)
                // Rendering counts as active only when the caller says resumed and the lifecycle
                // is at least RESUMED; a released host or an unchanged state is left alone.
                val active = isResumed && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                if (!host.isReleased && host.isActive != active) {
                    host.isActive = active
                    if (active) {
                        host.trimmed = false
                        host.resumeRendering()
                    } else {
                        host.pauseRendering()
                    }
                }
                // The dispose block undoes both registrations and pauses rendering whatever the
                // active state was.
                return disposableEffectScope.onDispose {
                    context.unregisterComponentCallbacks(componentCallbacks)
                    lifecycle.removeObserver(observer)
                    host.pauseRendering()
                }
            }
            2 -> {
                val overrideText = first as String?
                val density = second as Density
                @Suppress("UNCHECKED_CAST")
                val heightState = third as MutableState<Dp>
                val size = arg as IntSize
                // Height is recorded only while not yet measured and with no override text; for
                // example 300 px at density 2.0 stores 150.dp.
                if (!flag && overrideText == null) {
                    heightState.value = with(density) { size.height.toDp() }
                }
                return Unit
            }
            else -> {
                val pickerState = first as ModelPickerState
                val selectionController = second as ModelSelectionController
                val onResult = third as Function2<*, *, *>
                val model = arg as ChatModelOption
                // The model is switched at once only when quick switch is on, the model has a
                // cached route, and either force is set or it needs no confirmation; otherwise
                // selection goes through requestModelSelection with onResult.
                if (pickerState.quickSwitchEnabled && cachedModelRoute(model) != null &&
                    (flag || !requiresConfirmation(model))
                ) {
                    selectionController.selectModel(model, true)
                } else {
                    selectionController.requestModelSelection(model, SharedLambdas(1), onResult)
                }
                return Unit
            }
        }
    }
}
