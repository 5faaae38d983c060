/*
 * Turns one assistant chat message and its sub-messages into a browser-use view block. The view
 * has an optional leading text step, an optional closing step, the middle steps in between, and a
 * flat list of execution steps grouped for a timeline. Metadata strings are read in two ways: JSON
 * parsing finds task ids and tool names, and plain substring checks find marker keys such as
 * browser_task_final or browser_task_loaded. buildBrowserTaskView drives everything, calling the
 * detection helpers and transformSubMessages. The object holds only immutable regexes and a
 * parser, so the public functions can be called in any order.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.ChatMessageStatusUtils.isActiveStatus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object BrowserTaskMessageUtils {
    private val parser: Json =
        Json { ignoreUnknownKeys = true }
    private val browserToolNames = setOf("browser_task_tool", "browser_control")
    /**
     * Case-insensitive and dot-all; the lazy body ends at the nearest closing fence, so two
     * separate browser_control blocks are removed one by one and surrounding prose is kept.
     */
    private val browserControlBlockRegex =
        Regex("""(?is)```\s*browser_control\b[\s\S]*?```""")
    /**
     * Runs from the opening fence to the end of the text. It is applied after closed blocks are
     * gone, so it only removes a block still being streamed; in hasBrowserTask it also matches
     * closed blocks.
     */
    private val unclosedBrowserControlRegex =
        Regex("""(?is)```\s*browser_control\b[\s\S]*$""")
    /**
     * Three or more newlines left behind by removed blocks shrink to a single blank line.
     */
    private val excessNewlinesRegex = Regex("""\n{3,}""")

    /**
     * Sorts the sub-messages into first, middle and last steps, then flattens the middle ones into
     * execution steps. The first and last steps are never placed among the middle messages.
     */
    fun buildBrowserTaskView(message: ChatMessage): ChatBrowserUseBlock {
        val generating = message.generating
        val finalToolName = findTaskIdInMessage(message)
        val isImageGeneration = ChatImageExtractor.hasImageGeneration(message)
        val isBrowserTaskMessage = hasBrowserTask(message)
        val isSubagentMessage = isSubagentMessage(message)
        // 过滤子消息
        val filteredSubMessages = message.subMessages.let { subMessages ->
            val toolName = subMessages.getOrNull(1)?.toolName
            // Only index 1 is checked: [text, browser_task_tool, text] becomes [text, text], but a
            // browser tool call at any other position is left here and skipped later.
            if (subMessages.size >= 2 && isBrowserTool(toolName)) {
                subMessages.toMutableList().apply { removeAt(1) }
            } else {
                subMessages
            }
        }.mapNotNull { subMessage ->
            transformSubMessages(subMessage, isImageGeneration, isBrowserTaskMessage)
        }

        // 首条文本之前没有可展示内容时，单独作为首条消息
        val firstTextIndex = filteredSubMessages.indexOfFirst {
            it.type == ChatSubMessageType.Text && it.stripThink().isNotBlank()
        }
        // A leading step is picked only for non-subagent messages, and only when nothing
        // displayable comes before the first non-blank text. Browser tool entries don't count as
        // displayable, tool calls always do, and other entries count only if they have content or
        // search results.
        val firstSolidificationStep = if (!isSubagentMessage &&
            firstTextIndex >= 0 &&
            filteredSubMessages.take(firstTextIndex).none { subMessage ->
                when {
                    subMessage.toolName.isBrowserToolName() -> false
                    subMessage.type == ChatSubMessageType.Text -> subMessage.stripThink().isNotBlank()
                    subMessage.type == ChatSubMessageType.Tool -> true
                    subMessage.content.isNotBlank() -> true
                    subMessage.searchResults.isNotEmpty() -> true
                    else -> false
                }
            }
        ) {
            filteredSubMessages[firstTextIndex]
        } else {
            null
        }

        // Three fallbacks in order: the last step marked final, then the last termination step,
        // then the last text step that is final or not loaded. Each tier skips the index already
        // used as the leading step. It also skips a Streaming step while the message is still
        // generating. Loaded steps are excluded unless this is an image generation.
        val finalLastMessage = filteredSubMessages.withIndex().lastOrNull { (index, subMessage) ->
            (index != firstTextIndex || firstSolidificationStep == null) && subMessage.isFinalTaskStep() && (isImageGeneration || !subMessage.isLoadedTaskStep()) && (!(subMessage.status == ChatMessageStatus.Streaming) || !generating)
        }?.value ?: filteredSubMessages.withIndex().lastOrNull { (index, subMessage) ->
            (index != firstTextIndex || firstSolidificationStep == null) && subMessage.isTerminationStep() && (isImageGeneration || !subMessage.isLoadedTaskStep()) && (!isImageGeneration || subMessage.isFinalTaskStep() || !subMessage.isLoadedTaskStep()) && (!(subMessage.status == ChatMessageStatus.Streaming) || !generating)
        }?.value ?: if (isSubagentMessage && generating) {
            // A subagent that is still generating gets no closing step, so its newest text stays
            // among the middle messages.
            null
        } else {
            filteredSubMessages.withIndex().lastOrNull { (index, subMessage) ->
                (index != firstTextIndex || firstSolidificationStep == null) && subMessage.type == ChatSubMessageType.Text && (subMessage.isFinalTaskStep() || !subMessage.isLoadedTaskStep()) && (!(subMessage.status == ChatMessageStatus.Streaming) || !generating)
            }?.value
        }

        val firstSolidificationPlainText = firstSolidificationStep?.stripThink()
        val finalLastPlainText = finalLastMessage?.stripThink()
        val middleMessages = mutableListOf<ChatSubMessage>()
        filteredSubMessages.forEachIndexed { index, subMessage ->
            if (index == firstTextIndex && firstSolidificationStep != null || subMessage == finalLastMessage) {
                return@forEachIndexed
            }
            val toolName = subMessage.toolName
            val type = subMessage.type
            // Browser tool entries never appear as middle steps.
            if (toolName.isBrowserToolName()) {
                return@forEachIndexed
            }
            val shouldHideLoadedNotice = isImageGeneration && type == ChatSubMessageType.Text && !subMessage.isFinalTaskStep() && subMessage.isLoadedTaskStep()
            // The only entries dropped here are subagent text steps that are loaded and either
            // final or termination, unless they are non-final loaded notices of an image
            // generation.
            if (!isSubagentMessage || type != ChatSubMessageType.Text || !subMessage.isLoadedTaskStep() || shouldHideLoadedNotice || !subMessage.isFinalTaskStep() && !subMessage.isTerminationStep()) {
                // For image-generation text, final steps are hidden. Other text is hidden when it
                // is blank, or when its stripped text repeats the first or last step, except for
                // loaded non-final notices.
                val shouldShow = if (isImageGeneration && type == ChatSubMessageType.Text) {
                    if (subMessage.isFinalTaskStep()) {
                        false
                    } else {
                        val stripThink = subMessage.stripThink()
                        !(stripThink.isBlank() || !shouldHideLoadedNotice && (stripThink == firstSolidificationPlainText || stripThink == finalLastPlainText))
                    }
                } else {
                    true
                }
                if (shouldShow) {
                    middleMessages.add(subMessage)
                }
            }
        }
        val hasLoadedTaskStep = hasLoadedTaskStep(message)
        // The desktop browser prompt appears only for a browser task that is not image generation
        // and has no task id anywhere in the message.
        val shouldShowDesktopBrowserPrompt = isBrowserTaskMessage && !isImageGeneration && finalToolName == null
        // Each tool middle message becomes at most one ToolStatus step. Other types expand through
        // subMessageBodies: text tones become Markdown steps, and Tool or Status tones become
        // ToolStatus steps.
        val executionSteps = middleMessages.asSequence().flatMap { subMessage ->
            when (subMessage.type) {
                ChatSubMessageType.Tool -> {
                    val resolvedBrowserDisplay = ChatIFindToolMessages.buildIFindToolDisplay(subMessage)
                    val toolName = subMessage.toolName
                    // Title fallbacks: the resolved browser display, then the display name, then
                    // the trimmed tool name, then a fixed generic label.
                    val displayTitle = resolvedBrowserDisplay?.title ?: getToolDisplayName(subMessage) ?: toolName.trimToNull() ?: "执行任务"
                    val displayText = if (resolvedBrowserDisplay != null) {
                        ChatIFindToolMessages.formatIFindToolTitle(subMessage.status, resolvedBrowserDisplay)
                    } else if (subMessage.status == ChatMessageStatus.Error) {
                        "工具调用失败"
                    } else {
                        getToolStatusText(subMessage.status, toolName)
                    }
                    // All tools starting with e2b_ share the family "sandbox". Other named tools
                    // use their trimmed, lowercased name. Unnamed tools get a family unique to
                    // their id, so they are never grouped with anything.
                    listOfNotNull(buildExecutionStep(id = subMessage.id, title = displayTitle, status = displayText, isInProgress = subMessage.status.isActiveStatus(), isFailed = subMessage.status == ChatMessageStatus.Error, sourceMessageId = subMessage.id, browserDisplay = resolvedBrowserDisplay, toolFamily = when {
                        toolName?.trim()?.lowercase()?.startsWith("e2b_") == true -> "sandbox"
                        !toolName.isNullOrBlank() -> toolName.trim().lowercase(java.util.Locale.ROOT)
                        else -> "tool:${subMessage.id}"
                    }))
                }

                else -> subMessageBodies(subMessage).mapNotNull { item ->
                    when (item.tone) {
                        ChatMessageBodyTone.Primary, ChatMessageBodyTone.Secondary, ChatMessageBodyTone.Error -> {
                            // In progress if either the parent sub-message or this body item is
                            // active. Both ids are targets, so either one can locate the step.
                            ChatBrowserUseExecutionStepItem(id = item.id, kind = ChatBrowserUseExecutionStepKind.Markdown, text = item.text, isInProgress = subMessage.status.isActiveStatus() || item.status?.isActiveStatus() == true, isFailed = item.status == ChatMessageStatus.Error, sourceMessageId = subMessage.id, targetIds = setOf(item.id, subMessage.id))
                        }

                        ChatMessageBodyTone.Tool, ChatMessageBodyTone.Status -> {
                            // Status bodies are grouped by their exact text, so repeated identical
                            // status lines collapse into one timeline node.
                            buildExecutionStep(id = item.id, title = item.text, status = null, isInProgress = item.status?.isActiveStatus()
                                ?: false, isFailed = item.status == ChatMessageStatus.Error, sourceMessageId = subMessage.id, browserDisplay = null, toolFamily = "status:${item.text}")
                        }
                    }
                }
            }
        }.filter { item ->
            when (item.kind) {
                // Markdown steps need non-blank text. ToolStatus steps need a non-blank title or
                // status.
                ChatBrowserUseExecutionStepKind.Markdown -> item.text.trimToNull() != null
                ChatBrowserUseExecutionStepKind.ToolStatus -> item.title.trimToNull() != null || item.status.trimToNull() != null
            }
        }.toMutableList().also { steps ->
            var index = 0
            // A run of consecutive ToolStatus steps with the same toolFamily shows a timeline node
            // only on its first step. Families [sandbox, sandbox, browser] followed by a Markdown
            // step give nodes [true, false, true, true].
            while (index < steps.size) {
                val step = steps[index]
                val toolFamily = step.toolFamily
                // Markdown steps and ToolStatus steps with no family always stand alone with their
                // own node.
                if (step.kind == ChatBrowserUseExecutionStepKind.ToolStatus && toolFamily != null) {
                    var groupEndIndex = index + 1
                    while (groupEndIndex < steps.size && steps[groupEndIndex].kind == ChatBrowserUseExecutionStepKind.ToolStatus && steps[groupEndIndex].toolFamily == toolFamily) {
                        groupEndIndex++
                    }
                    (index until groupEndIndex).forEach { stepIndex ->
                        steps[stepIndex] = steps[stepIndex].copy(showsTimelineNode = stepIndex == index)
                    }
                    // Jumps past the whole run so that its later members are not treated as the
                    // start of a new group.
                    index = groupEndIndex
                } else {
                    steps[index] = step.copy(showsTimelineNode = true)
                    index++
                }
            }
        }
        // Remote steps can be loaded only when there is a task id, no metadata holds the exact
        // unspaced text "browser_task_live_stream":true, generation has finished, and no loaded
        // step exists yet.
        return ChatBrowserUseBlock(
            id = "${message.id}_browser_use",
            assistantMessageId = message.id,
            taskId = finalToolName,
            firstMessage = firstSolidificationStep,
            middleMessages = middleMessages,
            lastMessage = finalLastMessage,
            isGenerating = generating,
            isImageGeneration = isImageGeneration,
            showsDesktopBrowserPrompt = shouldShowDesktopBrowserPrompt,
            canLoadRemoteSteps = finalToolName != null && buildList<String> {
                message.metadata?.let { add(it) }
                message.subMessages.forEach { subMessage -> subMessage.metadata?.let { add(it) } }
            }.none { it.contains("\"browser_task_live_stream\":true") } && !generating && !hasLoadedTaskStep,
            remoteStepsLoaded = hasLoadedTaskStep,
            executionSteps = executionSteps,
        )
    }

    /**
     * Cleans one sub-message, or returns null so that mapNotNull drops it from the view.
     */
    private fun transformSubMessages(
        subMessage: ChatSubMessage,
        isImageGeneration: Boolean,
        isBrowserTaskMessage: Boolean,
    ): ChatSubMessage? {
        val cleanedSubMessage = if (isBrowserTaskMessage && subMessage.type == ChatSubMessageType.Text) {
            // Closed blocks are replaced with a space before the trailing unclosed block, so a
            // later closed block is not swallowed by the to-end pattern.
            val withoutClosedBlocks = subMessage.content.replace(browserControlBlockRegex, " ")
            subMessage.copy(
                content = withoutClosedBlocks.replace(unclosedBrowserControlRegex, " ").replace(excessNewlinesRegex, "\n\n").trim()
            )
        } else {
            subMessage
        }
        // Text with no reasoning whose visible text is blank or only the tool-in-use placeholder
        // is dropped for Thinking, Streaming, ToolCalling and Finished. It is kept for the other
        // statuses. The when has no else branch, so adding a status forces a choice here.
        if (cleanedSubMessage.type == ChatSubMessageType.Text && cleanedSubMessage.reasoningContent.isBlank()) {
            val stripThink = cleanedSubMessage.stripThink()
            if (stripThink.isBlank() || stripThink == "正在使用工具") {
                val dropEmptyStep = when (cleanedSubMessage.status) {
                    ChatMessageStatus.Thinking,
                    ChatMessageStatus.Streaming,
                    ChatMessageStatus.ToolCalling,
                    ChatMessageStatus.Finished -> true
                    ChatMessageStatus.ToolFinished,
                    ChatMessageStatus.Cancelled,
                    ChatMessageStatus.Incomplete,
                    ChatMessageStatus.Risky,
                    ChatMessageStatus.Error -> false
                }
                if (dropEmptyStep) {
                    return null
                }
            }
        }
        // Image markdown is stripped only from image-generation text, and a step left blank by the
        // stripping is dropped.
        if (!isImageGeneration || cleanedSubMessage.type != ChatSubMessageType.Text) {
            return cleanedSubMessage
        }
        val sanitizedSubMessage = cleanedSubMessage.copy(content = ChatImageExtractor.stripImageMarkdown(cleanedSubMessage.content))
        return if (sanitizedSubMessage.stripThink().isBlank()) null else sanitizedSubMessage
    }

    /**
     * Checks task_id, then agent_task_id, then the JSON-string arguments of each browser_task_tool
     * call. For example,
     * {"tool_calls":[{"function":{"name":"browser_task_tool","arguments":"{\"task_id\":\"t1\"}"}}]}
     * returns t1. Null, blank or malformed input returns null rather than throwing.
     */
    fun extractTaskId(metadata: String?): String? {
        val json = metadata
            ?.takeIf(String::isNotBlank)
            ?.let { runCatching { parser.parseToJsonElement(it) }.getOrNull() }
        val root = json as? JsonObject ?: return null

        root.getStringField("task_id")?.let { return it }
        root.getStringField("agent_task_id")?.let { return it }

        (root.get("tool_calls") as? JsonArray)?.forEach { element ->
            val toolCall = element as? JsonObject ?: return@forEach
            val function = toolCall.get("function") as? JsonObject ?: return@forEach
            if (function.getStringField("name") != "browser_task_tool") return@forEach
            val arguments = function.getStringField("arguments") ?: return@forEach
            // jsonObject throws when the arguments are not an object, and runCatching turns that
            // into null so the next tool call is tried.
            val args = runCatching { parser.parseToJsonElement(arguments).jsonObject }.getOrNull()
            args?.getStringField("task_id")?.let { return it }
        }
        return null
    }

    /**
     * Only primitives count. A numeric 42 becomes the string 42, while a JSON null or a blank
     * string becomes null.
     */
    private fun JsonObject.getStringField(key: String): String? {
        return (get(key) as? JsonPrimitive)
            ?.jsonPrimitive
            ?.contentOrNull
            ?.takeIf(String::isNotBlank)
    }

    /**
     * The first hit wins, in this order: message metadata, then for each sub-message its metadata
     * and then its content. Content is parsed as JSON too.
     */
    fun findTaskIdInMessage(message: ChatMessage): String? {
        message.metadata?.let { metadata ->
            extractTaskId(metadata)?.let { return it }
        }
        for (subMessage in message.subMessages) {
            extractTaskId(subMessage.metadata)?.let { return it }
            extractTaskId(subMessage.content)?.let { return it }
        }
        return null
    }

    /**
     * True when some sub-message carries the loaded marker, is neither a browser tool nor final,
     * and has something to show for its type.
     */
    fun hasLoadedTaskStep(message: ChatMessage): Boolean = message.subMessages.any { subMessage ->
        subMessage.metadata?.contains("\"browser_task_loaded\"") == true && !subMessage.toolName.isBrowserToolName() && !subMessage.isFinalTaskStep() && when (subMessage.type) {
            ChatSubMessageType.Text -> subMessage.stripThink().isNotBlank() || subMessage.reasoningContent.isNotBlank()
            ChatSubMessageType.Tool -> true
            ChatSubMessageType.Error, ChatSubMessageType.SwitchModel, ChatSubMessageType.Unknown -> subMessage.content.isNotBlank() || subMessage.reasoningContent.isNotBlank() || subMessage.searchResults.isNotEmpty()
        }
    }

    /**
     * Browser tasks are detected by a browser tool sub-message, by browser tool names in the
     * message metadata, or by a browser_control fence in any text sub-message or in the message
     * content.
     */
    fun hasBrowserTask(message: ChatMessage): Boolean = message.subMessages.any { subMessage -> isBrowserTool(subMessage.toolName) } ||
        extractToolNames(message.metadata).any { it in browserToolNames } || message.subMessages.any { subMessage ->
        subMessage.type == ChatSubMessageType.Text && unclosedBrowserControlRegex.containsMatchIn(subMessage.content)
    } || unclosedBrowserControlRegex.containsMatchIn(message.content)

    /**
     * A task id or the browser_use task name is enough to count as browser use, even without any
     * browser tool or fence.
     */
    fun isBrowserUseMessage(message: ChatMessage): Boolean = findTaskIdInMessage(message) != null || message.taskName == "browser_use" || hasBrowserTask(message)

    /**
     * Duplicates collapse into the set. Null, blank or unparsable metadata gives an empty set.
     */
    fun extractToolNames(metadata: String?): Set<String> {
        val element = metadata?.takeIf(String::isNotBlank)?.let { runCatching { parser.parseToJsonElement(it) }.getOrNull() }
        return collectToolNames(element).toSet()
    }

    /**
     * A raw substring search over the message and sub-message metadata, so a marker key counts
     * wherever it appears in the JSON. A metadata holding agent_task_id also makes extractTaskId
     * return that id.
     */
    fun isSubagentMessage(message: ChatMessage): Boolean = buildList<String> {
        message.metadata?.let { add(it) }
        message.subMessages.forEach { subMessage -> subMessage.metadata?.let { add(it) } }
    }.any { metadata ->
        metadata.contains("\"agent_v2_subagent\"") || metadata.contains("\"agent_task_id\"") || metadata.contains("\"agentTaskId\"") || metadata.contains("\"browser_task_live_stream\":true")
    }

    /**
     * An exact, case-sensitive match against the two browser tool names.
     */
    private fun isBrowserTool(toolName: String?): Boolean = toolName != null && toolName in BrowserTaskMessageUtils.browserToolNames

    /**
     * Only text steps qualify, either by their own toolName or by termination appearing among the
     * tool names in their metadata.
     */
    private fun ChatSubMessage.isTerminationStep(): Boolean = type == ChatSubMessageType.Text && (toolName == "termination" || extractToolNames(metadata).contains("termination"))

    /**
     * Only text steps can be final, and the marker is found by substring rather than by parsing.
     */
    private fun ChatSubMessage.isFinalTaskStep(): Boolean = type == ChatSubMessageType.Text && metadata?.contains("\"browser_task_final\"") == true

    /**
     * Unlike the final marker, this applies to any sub-message type.
     */
    private fun ChatSubMessage.isLoadedTaskStep(): Boolean = metadata?.contains("\"browser_task_loaded\"") == true

    private fun ChatSubMessage.stripThink(): String = ThinkTagStripper.stripThinkTags(content).trim()

    /**
     * Arrays are flattened recursively. An object with a function name returns only that name and
     * ignores its other fields. Otherwise it collects tool_call_name and recurses into tool_calls,
     * so {"tool_call_name":"a","tool_calls":[{"function":{"name":"b"}}]} yields [a, b].
     */
    private fun collectToolNames(element: JsonElement?): List<String> {
        if (element == null) return emptyList()
        if (element is JsonArray) return element.flatMap(::collectToolNames)
        if (element !is JsonObject) return emptyList()
        val function = element["function"] as? JsonObject
        function?.getStringField("name")?.let { return listOf(it) }
        return buildList {
            element.getStringField("tool_call_name")?.let(::add)
            addAll(collectToolNames(element["tool_calls"]))
        }
    }
}

/** The trimmed text, or null when nothing is left. */
internal fun String?.trimToNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
