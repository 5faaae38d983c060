/*
 * Turns a chat message and its sub-messages into an ordered list of renderable blocks, and builds
 * outgoing completion requests with their HTML metadata. buildMessageItemsInternal is the main
 * path: it merges duplicate sub-messages, returns early for risky notices and browser-use
 * messages, then walks the sub-messages. Along the way it collects reasoning and tool steps into a
 * pending thought group, which flushThoughtGroup emits whenever visible body content comes between
 * them. A Ref.IntRef counter shared by all flushes in one call gives each thought block a
 * sequential expansion state id through thoughtStateId, and applyThoughtExpansion then marks at
 * most one thought block as thinking. buildChatRequest and buildUserRequest assemble requests from
 * composerHtml, referenceHtml and the escaping helpers, while validateComposer and
 * decideBottomSettle are standalone decision functions.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.ChatMessageStatusUtils.isActiveStatus
import com.bravador.ai.chat.ChatMessageStatusUtils.isFinishedStatus
import com.bravador.ai.chat.ChatMessageStatusUtils.pickReferenceUrl
import com.bravador.ai.chat.skills.ChatSkillIcons
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/**
 * Upper bound on settle passes checked by decideBottomSettle; once 8 passes have run, the decision
 * is MaxPasses even if frame attempts remain.
 */
private const val CHAT_MESSAGE_LIST_MAX_BOTTOM_SETTLE_PASSES: Int = 8

/** A sub-message's time in ms from its metadata (created_at/updated_at/timestamp: epoch ms or ISO-8601); 0 when absent. */
private fun subMessageTimestamp(subMessage: ChatSubMessage): Long {
    // Metadata that is null, not valid JSON, or not a JSON object yields 0 instead of throwing,
    // because runCatching absorbs the parse failure and the safe cast returns null.
    val meta = runCatching { kotlinx.serialization.json.Json.parseToJsonElement(subMessage.metadata.orEmpty()) as? kotlinx.serialization.json.JsonObject }.getOrNull() ?: return 0L
    // Keys are tried in this order and the first primitive value wins, so created_at is used over
    // updated_at when both exist; a non-primitive value under a key is skipped.
    val raw = listOf("created_at", "updated_at", "timestamp").firstNotNullOfOrNull { (meta[it] as? JsonPrimitive)?.content } ?: return 0L
    // A plain integer string is taken as epoch milliseconds directly; otherwise it must parse as
    // an ISO-8601 instant, and anything else gives 0.
    return raw.toLongOrNull() ?: runCatching { java.time.Instant.parse(raw).toEpochMilli() }.getOrDefault(0L)
}

/**
 * Returns the display blocks for one message; isGenerating from the message decides thought
 * expansion, while expandThinking only controls whether pending placeholder segments are hidden
 * when a thought block is marked thinking.
 */
internal fun buildMessageItemsInternal(
    message: ChatMessage,
    expandThinking: Boolean,
): List<ChatMessageBlockContent> {
    val content = message.content
    val isGenerating = message.generating
    val messageId = message.id
    val subMessages = message.subMessages
    // Sub-messages sharing an id collapse into the first slot, keeping the newer or more settled entry.
    val normalizedSubMessages = ArrayList<ChatSubMessage>()
    val indexById = LinkedHashMap<String, Int>()
    for (subMessage in subMessages) {
        // Blank ids are never merged, so every sub-message without an id keeps its own slot in its
        // original position.
        val key = subMessage.id.takeIf { it.isNotBlank() }
        if (key == null) {
            normalizedSubMessages.add(subMessage)
            continue
        }
        val existingIndex = indexById[key]
        if (existingIndex == null) {
            // The index is recorded before the add, so it points at the slot the new entry is
            // about to occupy.
            indexById[key] = normalizedSubMessages.size
            normalizedSubMessages.add(subMessage)
            continue
        }
        val existing = normalizedSubMessages[existingIndex]
        val existingTimestamp = subMessageTimestamp(existing)
        val candidateTimestamp = subMessageTimestamp(subMessage)
        // Timestamps decide first: existing 100 and candidate 200 picks the candidate. Equal
        // values, including both 0 when metadata is missing, fall through to status ranking.
        val preferred = if (candidateTimestamp != existingTimestamp) {
            if (candidateTimestamp > existingTimestamp) subMessage else existing
        } else {
            // Terminal statuses rank 2 and in-progress statuses rank 1, so a settled entry beats a
            // streaming one. The exhaustive when means adding a status forces a choice here.
            val existingRank = when (existing.status) {
                ChatMessageStatus.Cancelled,
                ChatMessageStatus.Incomplete,
                ChatMessageStatus.ToolFinished,
                ChatMessageStatus.Finished,
                ChatMessageStatus.Risky,
                ChatMessageStatus.Error,
                -> 2
                ChatMessageStatus.Thinking,
                ChatMessageStatus.Streaming,
                ChatMessageStatus.ToolCalling,
                -> 1
            }
            val candidateRank = when (subMessage.status) {
                ChatMessageStatus.Cancelled,
                ChatMessageStatus.Incomplete,
                ChatMessageStatus.ToolFinished,
                ChatMessageStatus.Finished,
                ChatMessageStatus.Risky,
                ChatMessageStatus.Error,
                -> 2
                ChatMessageStatus.Thinking,
                ChatMessageStatus.Streaming,
                ChatMessageStatus.ToolCalling,
                -> 1
            }
            // A tie keeps the existing entry, so with equal timestamps and equal rank the
            // first-seen sub-message survives.
            if (candidateRank > existingRank) subMessage else existing
        }
        // The winner is written back into the first slot, so merged entries keep the position of
        // their first appearance.
        normalizedSubMessages[existingIndex] = preferred
    }
    // Any merge makes the list shorter, so it differs from the input and the function re-runs once
    // on the merged list; that second pass finds no duplicates, compares equal, and continues past
    // this point.
    if (normalizedSubMessages != subMessages) {
        return buildMessageItemsInternal(message.copy(subMessages = normalizedSubMessages), expandThinking)
    }
    // A risky or audit-failure notice replaces all other content of the message with a single
    // segment.
    findRiskyNotice(message)?.let { riskyNotice ->
        return listOf(SegmentKey(segment = riskyNotice))
    }

    // Browser-use messages render as a fixed sequence: the browser task view, an optional image
    // generation item, then an optional artifact tool block. The sub-message walk below is skipped
    // for them.
    if (BrowserTaskMessageUtils.isBrowserUseMessage(message)) {
        return buildList {
            add(
                BrowserUseBlock(
                    block = BrowserTaskMessageUtils.buildBrowserTaskView(message),
                ),
            )
            if (ChatImageExtractor.hasImageGeneration(message)) {
                val segment = ChatImageExtractor.buildChatItem(message, null)
                // An image item is kept only when it is in progress, has images, or failed; an
                // idle empty one is dropped.
                if (
                    segment.inProgress ||
                    segment.images.isNotEmpty() ||
                    segment.failed
                ) {
                    add(ImageGenerationPart(block = segment))
                }
            }
            val agentArtifacts = buildAgentArtifacts(message)
            if (agentArtifacts.references.isNotEmpty()) {
                add(ToolBlock(block = agentArtifacts))
            }
        }
    }

    // segments is the output, thoughtSteps is the pending thought group not yet emitted, and
    // endSegments holds stop status lines that are deferred until after everything else.
    val segments = ArrayList<ChatMessageBlockContent>()
    val thoughtSteps = ArrayList<ChatThoughtProcessStep>()
    val endSegments = ArrayList<ChatMessageBodySegment>()
    // Counter shared with thoughtStateId; it advances once per thought block produced in this
    // call, so the blocks get sequence numbers 0, 1, 2 in order.
    val thoughtStateReference = Ref.IntRef()
    val hasImageGeneration = ChatImageExtractor.hasImageGeneration(message)
    // Set when any sub-message yields an image item, so the message-level fallback near the end
    // does not add a second one.
    var imageGenerationAdded = false
    var index = 0
    // Walks the sub-messages by index rather than with for-each, because tool groups below advance
    // the index by more than one.
    while (index < subMessages.size) {
        val subMessage = subMessages[index]
        val toolName = subMessage.toolName
        val toolContent = subMessage.content
        val status = subMessage.status
        // These sub-messages produce nothing and do not flush the pending thought group, so steps
        // on either side of them stay in one group.
        if (toolName == "show_widget_read_me" || toolName.isBrowserToolName()) {
            index += 1
            continue
        }
        if (ChatImageExtractor.isImageGenerationSubMessage(subMessage)) {
            // Flushing first places the earlier reasoning and tool steps above the image item.
            flushThoughtGroup(thoughtSteps, segments, message, thoughtStateReference)
            val imageSegment = ChatImageExtractor.buildChatItem(message, subMessage)
            if (
                imageSegment.inProgress ||
                imageSegment.images.isNotEmpty() ||
                imageSegment.failed
            ) {
                segments.add(ImageGenerationPart(block = imageSegment))
                imageGenerationAdded = true
            }
            index += 1
            continue
        }
        if (toolName.isShowWidgetToolName()) {
            flushThoughtGroup(thoughtSteps, segments, message, thoughtStateReference)
            // An active status drives the streaming flag and a finished status drives the complete
            // flag.
            val isThinking = status.isActiveStatus()
            val isComplete = status.isFinishedStatus()
            // The widget id is built only from the message id and sub-message id, so the same
            // sub-message gets the same id on every rebuild.
            val widgetId = "${messageId}_show_widget_${subMessage.id}"
            // The payload is parsed only once the tool has finished; content and metadata are each
            // parsed and merged, and a null merge result falls back to an all-null payload, as
            // does every unfinished widget.
            val widgetInfo = if (isComplete) {
                WidgetHtmlExtractor.parseWidgetInfo(toolContent)
                    .mergeWidgetInfo(WidgetHtmlExtractor.parseWidgetInfo(subMessage.metadata))
                    ?: ChatShowWidgetPayload(
                        title = null,
                        widgetCode = null,
                        htmlFileId = null,
                        publishedUrl = null,
                    )
            } else {
                ChatShowWidgetPayload(
                    title = null,
                    widgetCode = null,
                    htmlFileId = null,
                    publishedUrl = null,
                )
            }
            segments += ShowWidget(
                block = ChatShowWidgetBlock(
                    id = widgetId,
                    payload = widgetInfo,
                    isStreaming = isThinking,
                    isComplete = isComplete,
                    toolName = toolName ?: "show_widget",
                ),
            )
            index += 1
            continue
        }
        // Consecutive regular tool sub-messages collapse into one group step; the group ends at
        // the first sub-message that is not a regular tool.
        if (isRegularToolSubMessage(subMessage)) {
            val toolGroup = mutableListOf<ChatSubMessage>()
            var groupIndex = index
            while (groupIndex < subMessages.size) {
                val currentSubMessage = subMessages[groupIndex]
                if (!isRegularToolSubMessage(currentSubMessage)) break
                toolGroup += currentSubMessage
                groupIndex += 1
            }
            val hasActiveTool = toolGroup.any { it.status.isActiveStatus() }
            // Pending is true when any tool in the group is active. While generating, it is also
            // true when no later Text sub-message has content or reasoning, meaning the answer has
            // not started; otherwise it is false.
            val hasPendingAssistantContent = if (hasActiveTool) {
                true
            } else if (isGenerating) {
                subMessages.drop(groupIndex).none { group ->
                    group.type == ChatSubMessageType.Text &&
                        (group.content.isNotBlank() || group.reasoningContent.isNotBlank())
                }
            } else {
                false
            }
            val hasActiveToolInGroup = toolGroup.any { it.status.isActiveStatus() }
            val groupId = "${messageId}_tool_${subMessage.id}"
            // Label priority: the first active tool's title, then the first errored tool's title
            // or the failure text, then the last tool with calling or finished status text.
            val retrieveTitle = toolGroup.firstOrNull { it.status.isActiveStatus() }?.let { active ->
                ChatIFindToolMessages.getIFindToolTitle(active)
                    ?: getToolStatusText(ChatMessageStatus.ToolCalling, active.toolName)
            } ?: if (toolGroup.any { it.status == ChatMessageStatus.Error }) {
                toolGroup.first { it.status == ChatMessageStatus.Error }.let { failed ->
                    ChatIFindToolMessages.getIFindToolTitle(failed) ?: "工具调用失败"
                }
            } else {
                val lastSubMessage = toolGroup.lastOrNull()
                // The last tool shows calling text only when assistant content is still pending
                // and that tool is not finished; otherwise it shows finished text.
                if (hasPendingAssistantContent && lastSubMessage != null && !lastSubMessage.status.isFinishedStatus()) {
                    ChatIFindToolMessages.getIFindToolTitle(lastSubMessage)
                        ?: getToolStatusText(ChatMessageStatus.ToolCalling, lastSubMessage.toolName)
                } else if (lastSubMessage != null) {
                    ChatIFindToolMessages.getIFindToolTitle(lastSubMessage)
                        ?: getToolStatusText(ChatMessageStatus.ToolFinished, lastSubMessage.toolName)
                } else {
                    getToolStatusText(ChatMessageStatus.ToolFinished, null)
                }
            }
            // The loading indicator shows while generating or pending. Default expansion needs
            // pending content with no tool still active.
            val canExpand = isGenerating || hasPendingAssistantContent
            val expandedByDefault = hasPendingAssistantContent && !hasActiveToolInGroup
            val toolGroupBlock = ChatToolMessageGroup(
                id = groupId,
                messages = toolGroup,
                label = retrieveTitle,
                isInProgress = hasActiveToolInGroup,
                defaultExpanded = expandedByDefault,
                showsLoading = canExpand,
            )
            // The kind comes from the first tool's name only; a group starting with web_fetch
            // followed by web_search is a Page step.
            val stepKind = when (toolGroup.firstOrNull()?.toolName) {
                "web_search", "parallel_web_search" -> ChatThoughtProcessStepKind.Search
                "web_fetch" -> ChatThoughtProcessStepKind.Page
                "search_in_file", "read_file" -> ChatThoughtProcessStepKind.File
                "archive_rag" -> ChatThoughtProcessStepKind.Archive
                else -> ChatThoughtProcessStepKind.Tool
            }
            // The tool group becomes a step inside the pending thought group rather than a direct
            // segment, so tools and reasoning render together in one thought block.
            thoughtSteps += ChatThoughtProcessStep(
                id = groupId,
                kind = stepKind,
                toolGroup = toolGroupBlock,
            )
            // Jumps past the whole group; the outer loop resumes at the first sub-message that was
            // not part of it.
            index = groupIndex
            continue
        }
        // When the message has image generation, Text sub-messages lose their image markdown,
        // because the images render through separate image items.
        val cleanSubMessage = if (hasImageGeneration && subMessage.type == ChatSubMessageType.Text) {
            subMessage.copy(content = ChatImageExtractor.stripImageMarkdown(toolContent))
        } else {
            subMessage
        }
        val segmentContent = cleanSubMessage.content
        val subType = cleanSubMessage.type
        val reasoningStep = if (subType == ChatSubMessageType.Text) {
            // Reasoning combines the reasoningContent field and any think-tag content from the
            // text. Each part is trimmed, blanks are dropped, and the rest are joined with a blank
            // line; if nothing remains, no step is made.
            val reasoningContent = listOf(
                cleanSubMessage.reasoningContent,
                ThinkTagStripper.extractThinking(segmentContent),
            ).map { it.trim() }
                .filter { it.isNotBlank() }
                .joinToString("\n\n")
                .takeIf { it.isNotBlank() }
            reasoningContent?.let { thinkingContent ->
                ChatThoughtProcessStep(
                    id = "${cleanSubMessage.id}_thinking",
                    kind = ChatThoughtProcessStepKind.Reasoning,
                    text = thinkingContent,
                )
            }
        } else {
            null
        }
        if (reasoningStep != null) {
            val lastStep = thoughtSteps.lastOrNull()
            // A reasoning step directly after another plain reasoning step is concatenated into it
            // with no separator. A tool step in between starts a new reasoning step.
            if (lastStep?.kind == ChatThoughtProcessStepKind.Reasoning && lastStep.toolGroup == null) {
                val lastIndex = thoughtSteps.lastIndex
                thoughtSteps[lastIndex] = lastStep.copy(
                    text = lastStep.text.orEmpty() + reasoningStep.text.orEmpty(),
                )
            } else {
                thoughtSteps.add(reasoningStep)
            }
        }
        // A Text sub-message that carries only thinking can yield no body segments, so nothing is
        // flushed and its reasoning stays pending for the next step.
        val subSegments = subMessageBodies(cleanSubMessage)
        if (subSegments.isNotEmpty()) {
            // A cancelled Text whose visible output is only the "已停止" status line is treated as
            // stopped thinking. Its segments are deferred to the end and do not flush, so the
            // surrounding thought group stays intact.
            val isStoppedThinking =
                subType == ChatSubMessageType.Text &&
                cleanSubMessage.status == ChatMessageStatus.Cancelled &&
                ThinkTagStripper.stripThinkTags(segmentContent).isBlank() &&
                subSegments.all { segment ->
                    segment.status == ChatMessageStatus.Cancelled &&
                        segment.tone == ChatMessageBodyTone.Status &&
                        segment.text == "已停止"
                }
            if (isStoppedThinking) {
                endSegments.addAll(subSegments)
            } else {
                // Any other visible output closes the current thought group first, so the thought
                // block appears above this body text.
                flushThoughtGroup(thoughtSteps, segments, message, thoughtStateReference)
                segments.addAll(subSegments.map { SegmentKey(segment = it) })
            }
        }
        index += 1
    }
    // Final flush for steps that were still pending when the walk ended.
    flushThoughtGroup(thoughtSteps, segments, message, thoughtStateReference)
    if (endSegments.isNotEmpty()) {
        segments.addAll(endSegments.map { SegmentKey(segment = it) })
    }
    // If no sub-message produced an image generation item, render one item for the message level
    if (!imageGenerationAdded && ChatImageExtractor.hasImageGeneration(message)) {
        val imageSegment = ChatImageExtractor.buildChatItem(message, null)
        if (imageSegment.inProgress || imageSegment.images.isNotEmpty() || imageSegment.failed) {
            segments.add(ImageGenerationPart(block = imageSegment))
        }
    }
    // Agent artifact references always come after every other block.
    buildAgentArtifacts(message)
        .takeIf { it.references.isNotEmpty() }
        ?.let { segments += ToolBlock(block = it) }
    // After expansion, if expandThinking is set and some thought block is marked thinking,
    // segments that show the thinking indicator are removed, so only one thinking cue is visible.
    if (segments.isNotEmpty()) {
        return applyThoughtExpansion(segments, isGenerating).let { normalizedSegments ->
            if (!expandThinking || normalizedSegments.isEmpty()) {
                normalizedSegments
            } else {
                val hasExplicitThinkingProcess = normalizedSegments.any { item ->
                    item is ThoughtProcess && item.block.isThinking
                }
                if (hasExplicitThinkingProcess) {
                    normalizedSegments.filterNot { item ->
                        item is SegmentKey && item.segment.showsThinkingIndicator
                    }
                } else {
                    normalizedSegments
                }
            }
        }
    }
    // Sub-messages existed but produced nothing visible, so the result is empty rather than
    // falling back to the message content.
    if (subMessages.isNotEmpty()) {
        return emptyList()
    }

    // Resolve imageGenerations fallback content stripping
    val fallbackContent = if (hasImageGeneration) {
        ChatImageExtractor.stripImageMarkdown(content)
    } else {
        content
    }
    // Blank content after stripping yields a single unsupported-message status segment.
    if (fallbackContent.isBlank()) {
        return listOf(
            SegmentKey(
                segment = ChatMessageBodySegment(
                    id = "${messageId}_unsupported",
                    text = "暂不支持的消息类型",
                    tone = ChatMessageBodyTone.Status,
                    rendersMarkdown = false,
                ),
            ),
        )
    }

    return ArrayList<ChatMessageBlockContent>().apply {
        // Think-tag content becomes a single collapsed reasoning block, and the remaining text
        // becomes one Primary segment; either may be absent.
        val thinking = ThinkTagStripper.extractThinking(fallbackContent)
        val stripped = ThinkTagStripper.stripThinkTags(fallbackContent)
        if (thinking.isNotBlank()) {
            add(
                ThoughtProcess(
                    block = ChatThoughtProcessBlock(
                        id = "${messageId}_thought_${messageId}_thinking",
                        steps = listOf(
                            ChatThoughtProcessStep(
                                id = "${messageId}_thinking",
                                kind = ChatThoughtProcessStepKind.Reasoning,
                                text = thinking,
                            ),
                        ),
                        isThinking = false,
                        defaultExpanded = false,
                        expansionStateId = thoughtStateId(message, thoughtStateReference),
                    ),
                ),
            )
        }
        if (stripped.isNotBlank()) {
            addAll(
                listOf(
                    ChatMessageBodySegment(
                        id = "${messageId}_content",
                        text = stripped,
                        tone = ChatMessageBodyTone.Primary,
                    ),
                )
                .map { SegmentKey(segment = it) },
            )
        }
    }.let { normalizedSegments ->
        applyThoughtExpansion(normalizedSegments, isGenerating)
    }
}

/**
 * Emits the pending steps as one ThoughtProcess block, whose id comes from the first step, and
 * empties the pending list; it does nothing when the list is empty. Each emitted block consumes
 * one sequence number from stateReference.
 */
internal fun flushThoughtGroup(
    thoughtSteps: ArrayList<ChatThoughtProcessStep>,
    segments: ArrayList<ChatMessageBlockContent>,
    message: ChatMessage,
    stateReference: Ref.IntRef,
) {
    if (thoughtSteps.isEmpty()) return
    // The steps are copied before the block holds them, because the pending list is cleared below
    // and reused for the next group.
    val steps = thoughtSteps.toList()
    val first = steps.first()
    segments += ThoughtProcess(
        block = ChatThoughtProcessBlock(
            id = "${message.id}_thought_${first.id}",
            steps = steps,
            isThinking = false,
            defaultExpanded = false,
            expansionStateId = thoughtStateId(message, stateReference),
        ),
    )
    thoughtSteps.clear()
}

/**
 * Returns the current sequence number and then increments it, so the first call gives 0. The
 * prefix is stableListKey if non-blank, else localId if non-blank, else id; for example, a stable
 * key "k" gives "k_thought_state_0" and then "k_thought_state_1".
 */
internal fun thoughtStateId(
    message: ChatMessage,
    stateReference: Ref.IntRef,
): String {
    val sequence = stateReference.element
    stateReference.element += 1
    val stableKey = message.stableListKey?.takeIf(String::isNotBlank)
    if (stableKey != null) return "${stableKey}_thought_state_$sequence"
    val localKey = message.localId?.takeIf(String::isNotBlank)
    val prefix = localKey ?: message.id
    return "${prefix}_thought_state_$sequence"
}

/**
 * Flat body segments without thought grouping or tool groups. It applies the same risky
 * short-circuit and the same rule that sub-messages producing nothing give an empty list.
 */
internal fun buildBodyBlocks(message: ChatMessage): List<ChatMessageBodySegment> {
    val messageId = message.id
    val content = message.content
    val subMessages = message.subMessages
    findRiskyNotice(message)?.let { return listOf(it) }
    val segments = mutableListOf<ChatMessageBodySegment>()

    subMessages.forEach { subMessage ->
        segments.addAll(subMessageBodies(subMessage))
    }
    if (segments.isNotEmpty()) return segments
    if (subMessages.isNotEmpty()) return emptyList()

    if (content.isNotBlank()) {
        // Content that is only think tags returns an empty list from the whole function, because
        // ifBlank's lambda is inlined; unlike the unsupported fallback below, no placeholder is
        // shown.
        val fallbackContent = ThinkTagStripper.stripThinkTags(content).ifBlank { return emptyList() }
        return listOf(
            ChatMessageBodySegment(
                id = "${messageId}_content",
                text = fallbackContent,
                tone = ChatMessageBodyTone.Primary,
            ),
        )
    }

    return listOf(
        ChatMessageBodySegment(
            id = "${messageId}_unsupported",
            text = "暂不支持的消息类型",
            tone = ChatMessageBodyTone.Status,
            rendersMarkdown = false,
        ),
    )
}

/**
 * Pure decision from the given counters with no side effects; a target index of zero or below
 * counts as an empty list.
 */
internal fun decideBottomSettle(
    targetMessageIndex: Int,
    settlePasses: Int,
    remainingFrameAttempts: Int,
    atBottom: Boolean,
): ChatMessageListBottomSettleDecision {
    // Checks run in this order and the first match decides. For example, target 3, not at
    // bottom and 8 passes gives MaxPasses whatever frame attempts remain.
    if (targetMessageIndex <= 0) return ChatMessageListBottomSettleDecision.Empty
    if (atBottom) return ChatMessageListBottomSettleDecision.ReachedBottom
    if (settlePasses >= CHAT_MESSAGE_LIST_MAX_BOTTOM_SETTLE_PASSES) {
        return ChatMessageListBottomSettleDecision.MaxPasses
    }
    if (remainingFrameAttempts <= 0) return ChatMessageListBottomSettleDecision.Stalled
    return ChatMessageListBottomSettleDecision.Continue
}

internal fun buildChatRequest(
    sessionId: String,
    composerText: String,
    attachments: ArrayList<ChatReference>,
    sendMode: ChatMode,
    selectedModel: String,
    selectedModels: List<String>,
    parentId: String? = null,
    activeInternalAppSkill: ChatRuntimeSkill? = null,
    activeInternalMeituanSkill: ChatRuntimeSkill? = null,
    requestReferences: List<ChatReferencePayload> = emptyList(),
    currentWebpage: ChatCompletionCurrentWebpage? = null,
    entity: ChatCompletionEntity? = null,
    compositionModifiedByModeSwitch: Boolean = false,
    turnIntent: ChatMarkerListener = ChatIntentDefault,
    sourceMessageId: String? = null,
): ChatCompletionRequest {
    // Only a Prompt or a RuntimeTask intent changes the request; any other intent leaves both of
    // these null.
    val promptMessageIntent = turnIntent as? Prompt
    val programmaticIntent = turnIntent as? RuntimeTask
    // A runtime task always sends a single normalized model name, whatever the send mode;
    // otherwise MultiModel sends a JSON array of normalized names and every other mode sends one
    // name.
    val selectedModelName = if (programmaticIntent != null) {
        normalizeModelName(selectedModel)
            .let { JsonPrimitive(it) }
    } else {
        when (sendMode) {
            ChatMode.Ask,
            ChatMode.ImageGeneration,
            ChatMode.MeituanCoupon,
            -> normalizeModelName(selectedModel)
                .let { JsonPrimitive(it) }
            ChatMode.MultiModel -> JsonArray(
                selectedModels
                    .map(::normalizeModelName)
                    .map { JsonPrimitive(it) },
            )
        }
    }
    // A runtime task's skill id and title are trimmed and take precedence over the skills chosen
    // by mode.
    val programmaticSkill = programmaticIntent?.let { intent ->
        ChatRuntimeSkill(
            id = intent.runtimeSkillId.trim(),
            title = intent.title.trim(),
        )
    }
    val runtimeSkill = programmaticSkill ?: when (sendMode) {
        ChatMode.Ask,
        ChatMode.MultiModel,
        -> null
        ChatMode.MeituanCoupon -> activeInternalMeituanSkill
        ChatMode.ImageGeneration -> activeInternalAppSkill
    }
    // Skill ref priority: the prompt intent first, then the runtime task, then the mode's runtime
    // skill.
    val metadataSkillIntent = if (promptMessageIntent != null) {
        promptMessageIntent.skillRef
    } else if (programmaticIntent != null) {
        programmaticIntent.skillRef
    } else {
        runtimeSkill?.skillRef
    }
    // The HTML metadata takes one of three shapes: a runtime skill node, a prompt skill node, or
    // plain composer HTML from the parsed text.
    val htmlContent = buildString {
        when {
            runtimeSkill != null -> {
                val skillId = runtimeSkill.id
                // The image generation type applies only to a mode-selected skill in
                // ImageGeneration mode; for example, skill id "s1" then gets data-id
                // "generation-image-s1", while all other cases get "runtime-s1".
                val generationType = if (programmaticSkill == null && sendMode == ChatMode.ImageGeneration) {
                    "image"
                } else {
                    null
                }
                val skillIcon = programmaticIntent?.iconPresentation
                val label = runtimeSkill.title
                val skillText = buildString {
                    append(
                        "<tab-skill-node data-id=\"${
                            (
                                generationType?.let { "generation-$it-$skillId" }
                                    ?: "runtime-$skillId"
                                ).htmlEscaped()
                        }\"",
                    )
                    append(" data-label=\"${label.htmlEscaped()}\"")
                    append(" data-skill-id=\"${skillId.htmlEscaped()}\"")
                    append(" data-prompt=\"\"")
                    runtimeSkill.type?.let { typeValue ->
                        append(" data-skill-type=\"${typeValue.toString().htmlEscaped()}\"")
                    }
                    runtimeSkill.category?.let { categoryValue ->
                        append(" data-category=\"${categoryValue.toString().htmlEscaped()}\"")
                    }
                    skillIcon?.let { presentation ->
                        append(" data-icon-id=\"${presentation.iconId.htmlEscaped()}\"")
                        append(" data-icon-asset=\"${ChatSkillIcons.iconResourceName(presentation).htmlEscaped()}\"")
                    }
                    append(" data-slash-skill=\"true\"")
                    generationType?.let { value ->
                        append(" data-skill-kind=\"generation\"")
                        append(" data-generation-skill-type=\"${value.htmlEscaped()}\"")
                    }
                    append(">${label.htmlEscaped()}</tab-skill-node>")
                }
                // Newlines in the composer text become paragraph breaks inside the single wrapping
                // paragraph added below.
                val userText = composerText.htmlParagraphs()
                val requestAttachmentHtml = attachments.joinToString(separator = "") { reference ->
                    reference.referenceHtml()
                }
                append("<p>")
                append(skillText)
                append(userText)
                // A separating space is added only when both the user text and the attachment HTML
                // are non-blank.
                if (userText.isNotBlank() && requestAttachmentHtml.isNotBlank()) {
                    append(" ")
                }
                append(requestAttachmentHtml)
                append("</p>")
                // The hidden paragraph follows the visible one and is styled display:none. The
                // skill id is put into its text before htmlParagraphs escapes the whole string.
                if (
                    (programmaticSkill == null && sendMode == ChatMode.MeituanCoupon) ||
                    AuthLinks.isModelAllowed(programmaticSkill?.id, null)
                ) {
                    append(
                        "<p data-bravador-hidden-context=\"true\" style=\"display:none\">" +
                            (
                                "本次用户明确选择的美团 Skill ID 是 $skillId，" +
                                    "必须仅加载并执行该 Skill ID，不要改用其他同名或相似 Skill。" +
                                    "当前客户端环境是 Android 移动端。登录时" +
                                    "不要使用二维码或扫码话术，请展示可点击登录链接，" +
                                    "让用户点击后打开美团 App 或浏览器完成授权。"
                                ).htmlParagraphs() +
                            "</p>",
                    )
                }
            }
            promptMessageIntent != null -> {
                val promptId = promptMessageIntent.promptId
                val promptLabel = promptMessageIntent.title
                val promptText = promptMessageIntent.promptText
                val promptIcon = promptMessageIntent.iconPresentation
                val promptSkillHtml = buildString {
                    append("<tab-skill-node data-id=\"prompt-${promptId.htmlEscaped()}\"")
                    append(" data-label=\"${promptLabel.htmlEscaped()}\"")
                    append(" data-skill-id=\"${promptId.htmlEscaped()}\"")
                    append(" data-prompt=\"${promptText.htmlEscaped()}\"")
                    promptIcon?.let { icon ->
                        append(" data-icon-id=\"${icon.iconId.htmlEscaped()}\"")
                        append(" data-icon-asset=\"${ChatSkillIcons.iconResourceName(icon).htmlEscaped()}\"")
                    }
                    append(" data-skill-kind=\"prompt\"")
                    append(">${promptLabel.htmlEscaped()}</tab-skill-node>")
                }
                val promptUserHtml = composerText.htmlParagraphs()
                val promptAttachmentHtml = attachments.joinToString(separator = "") { reference ->
                    reference.referenceHtml()
                }
                // The space goes between the text and the attachments only when some text part and
                // the attachment HTML are both non-blank.
                val separator = if (
                    (promptSkillHtml.isNotBlank() || promptUserHtml.isNotBlank()) &&
                    promptAttachmentHtml.isNotBlank()
                ) {
                    " "
                } else {
                    ""
                }
                append("<p>")
                append(promptSkillHtml)
                append(promptUserHtml)
                append(separator)
                append(promptAttachmentHtml)
                append("</p>")
            }
            else -> {
                // Plain composer path: SkillPromptParser splits the text and an optional skill,
                // which composerHtml combines with the attachments.
                val parsed = SkillPromptParser.parseSkillMessage(
                    content = composerText,
                    htmlContent = null,
                    references = emptyList(),
                )
                append(
                    composerHtml(
                        text = parsed.text,
                        references = attachments,
                        skillReference = parsed.skill,
                    ),
                )
            }
        }
    }
    // Request references list the caller-supplied references first, then one payload per
    // attachment.
    val attachmentItems = attachments.map { attachment -> attachment.toAttachmentItem() }
    val allRequestReferences = requestReferences + attachmentItems
    // The plain content sent is the trimmed text followed by the attachment contents, separated by
    // spaces.
    val contentPayload = composerText.joinTextParts(attachments)
    // Agent mode is on when a mode switch modified the composition or when any runtime skill is
    // attached.
    val isAgentMode = compositionModifiedByModeSwitch || runtimeSkill != null
    // slashSkillIds carries the runtime skill id only when there is no skill ref; when a ref
    // exists, slashSkillRefs carries it instead.
    return ChatCompletionRequest(
        chatSessionId = sessionId,
        targetMessageId = parentId,
        content = contentPayload,
        selectedModel = selectedModelName,
        thinking = null,
        thinkingResolved = false,
        agentMode = isAgentMode,
        metadatas = ChatCompletionMetadatas(
            htmlContent = htmlContent,
            currentWebpage = currentWebpage,
        ),
        references = allRequestReferences,
        entity = entity ?: ChatCompletionEntity(),
        slashSkillIds = if (metadataSkillIntent == null) runtimeSkill?.let { listOf(it.id) } else null,
        slashSkillRefs = metadataSkillIntent?.let { listOf(it) },
        retryParallelMessageId = null,
    )
}

/**
 * Rebuilds a request for an existing user message, targeting that message's id. Agent mode and
 * skill fields are off, and the message's stored HTML is reused when present.
 */
internal fun buildUserRequest(
    sessionId: String,
    userMessage: ChatMessage,
    selectedModel: String,
    requestReferences: List<ChatReferencePayload> = emptyList(),
    currentWebpage: ChatCompletionCurrentWebpage? = null,
    entity: ChatCompletionEntity? = null,
): ChatCompletionRequest = ChatCompletionRequest(
    chatSessionId = sessionId,
    targetMessageId = userMessage.id,
    content = userMessage.content,
    selectedModel = normalizeModelName(selectedModel).let { JsonPrimitive(it) },
    thinking = null,
    thinkingResolved = false,
    agentMode = false,
    metadatas = ChatCompletionMetadatas(
        htmlContent = userMessage.htmlContent ?: run {
            // Without stored HTML, the message content is re-parsed for a skill and rendered with
            // the message's own references.
            val parsed = SkillPromptParser.parseSkillMessage(
                content = userMessage.content,
                htmlContent = null,
                references = userMessage.references,
            )
            composerHtml(
                text = parsed.text,
                references = userMessage.references,
                skillReference = parsed.skill,
            )
        },
        currentWebpage = currentWebpage,
    ),
    references = requestReferences + userMessage.references.map { reference -> reference.toAttachmentItem() },
    entity = entity ?: ChatCompletionEntity(),
    slashSkillIds = null,
    slashSkillRefs = null,
    retryParallelMessageId = null,
)

/**
 * Example: text "  hi " with attachment contents "a" and "b" gives "hi a b"; blank text and no
 * attachments gives an empty string.
 */
internal fun String.joinTextParts(attachments: ArrayList<ChatReference>): String {
    val attachmentText = attachments.joinToString(" ") { attachment -> attachment.content }
    return listOf(trim(), attachmentText)
        .filter(String::isNotBlank)
        .joinToString(" ")
}

/**
 * path is set only for web references, from the stored path or the picked URL. sourceUrl is the
 * content for images, the stored or picked URL for web references, and null otherwise. favicon is
 * kept only for web references.
 */
internal fun ChatReference.toAttachmentItem(): ChatReferencePayload {
    val webUrl = pickReferenceUrl()
    val isWebReference = ChatMessageStatusUtils.isWebReferenceType(type)
    return ChatReferencePayload(
        type = type,
        title = title,
        content = content,
        metadata = ChatReferenceMetadata(
            fileId = fileId,
            path = if (isWebReference) path ?: webUrl else null,
            sourceUrl = when {
                type == "image" -> content
                ChatMessageStatusUtils.isWebReferenceType(type) -> sourceUrl ?: webUrl
                else -> null
            },
            favicon = faviconUrl?.takeIf { ChatMessageStatusUtils.isWebReferenceType(type) },
        ),
    )
}

/**
 * The id is the fileId when non-blank, otherwise the title. The JSON is built by hand with each
 * value JSON-escaped, then the whole JSON is HTML-escaped so it fits inside a double-quoted
 * attribute.
 */
internal fun ChatReference.referenceHtml(): String {
    val id = fileId?.takeIf { it.isNotBlank() } ?: title
    val json = buildString {
        append("{\"id\":\"${id.jsonEscaped()}\",")
        append("\"type\":\"${type.jsonEscaped()}\",")
        append("\"title\":\"${title.jsonEscaped()}\",")
        append("\"content\":\"${content.jsonEscaped()}\",")
        append("\"path\":\"${fileId.orEmpty().jsonEscaped()}\"")
        // Only images with non-blank content get a sourceUrl field, and it repeats the content.
        if (type == "image" && content.isNotBlank()) {
            append(",\"sourceUrl\":\"${content.jsonEscaped()}\"")
        }
        append("}")
    }
    val safeId = id.htmlEscaped()
    val safeJson = json.htmlEscaped()
    val safeTitle = title.htmlEscaped()
    return "<tab-mention-node data-id=\"$safeId\" data-reference=\"$safeJson\">$safeTitle</tab-mention-node>"
}

/**
 * When the two lists are the same size and the larger of status and size is at least 6, this
 * returns true at index 0 and at each index whose value differs from the previous one; otherwise
 * it returns newValues unchanged. For example, a a b b b c gives true false true false false true.
 */
internal fun changedFlags(
    oldValues: ArrayList<String>,
    newValues: ArrayList<Boolean>,
    status: Int,
): List<Boolean> {
    return if (
        oldValues.size == newValues.size &&
        maxOf(status, oldValues.size) >= 6
    ) {
        oldValues.indices.map { index ->
            index == 0 || oldValues[index] != oldValues[index - 1]
        }
    } else {
        newValues
    }
}

internal fun composerHtml(
    text: String,
    references: List<ChatReference>,
    skillReference: ChatPromptSkill?,
): String {
    // The skill node's data-id and data-composer-mode both come from the composer mode, with every
    // value HTML-escaped.
    val skillHtml = skillReference?.let { skill ->
        val label = skill.label
        val mode = skill.composerMode
        """<tab-skill-node data-id="composer-${mode.htmlEscaped()}" data-label="${label.htmlEscaped()}" data-prompt="" data-slash-skill="true" data-skill-kind="composer" data-composer-mode="${mode.htmlEscaped()}">${label.htmlEscaped()}</tab-skill-node>"""
    }.orEmpty()
    val userText = text.htmlParagraphs()
    val attachmentHtml = references.joinToString(separator = "") { attachment -> attachment.referenceHtml() }
    return buildString {
        append("<p>")
        append(skillHtml)
        append(userText)
        // A separating space is added only when some text part and the attachment HTML are both
        // non-blank.
        if ((skillHtml.isNotBlank() || userText.isNotBlank()) && attachmentHtml.isNotBlank()) {
            append(" ")
        }
        append(attachmentHtml)
        append("</p>")
    }
}

/**
 * Walks the blocks backwards so that "after" means later in display order. With the flag on, only
 * the latest thought block that has no non-blank Primary body text after it is marked thinking,
 * and every block is rebuilt with defaultExpanded false. For example, Thought A, Text, Thought B
 * marks B only, while Thought A, Text marks none.
 */
internal fun applyThoughtExpansion(
    segments: ArrayList<ChatMessageBlockContent>,
    thoughtExpansionIndex: Boolean,
): List<ChatMessageBlockContent> {
    val expanded = mutableListOf<ChatMessageBlockContent>()
    var hasHigherBodyTextAfterCursor = false
    var hasCurrentThoughtExpanded = false
    segments.asReversed().forEach { segment ->
        when (segment) {
            is SegmentKey -> {
                val item = segment.segment
                if (
                    item.tone == ChatMessageBodyTone.Primary &&
                    item.text.isNotBlank() &&
                    !item.showsThinkingIndicator
                ) {
                    // Only real answer text counts; status lines, tool lines and
                    // thinking-indicator placeholders do not prevent expansion.
                    hasHigherBodyTextAfterCursor = true
                }
                expanded.add(segment)
            }
            is ThoughtProcess -> {
                val shouldExpand = thoughtExpansionIndex &&
                    !hasHigherBodyTextAfterCursor &&
                    !hasCurrentThoughtExpanded
                // The flag is set on the first match in reverse order, so earlier thought blocks
                // are not marked thinking.
                if (shouldExpand) hasCurrentThoughtExpanded = true
                val item = segment.block
                expanded.add(
                    ThoughtProcess(
                        block = ChatThoughtProcessBlock(
                            id = item.id,
                            steps = item.steps,
                            isThinking = shouldExpand,
                            defaultExpanded = false,
                            expansionStateId = item.expansionStateId,
                        ),
                    ),
                )
            }
            else -> expanded.add(segment)
        }
    }
    // Reversing again restores the original order.
    return expanded.asReversed()
}

internal fun findRiskyNotice(message: ChatMessage): ChatMessageBodySegment? {
    val subMessages = message.subMessages
    // Each search scans from the end, so the latest matching sub-message is used.
    val auditFailureSubMessage = subMessages.asReversed().firstOrNull { subMessage ->
        subMessage.rawType.orEmpty().contains("audit_failure") ||
            subMessage.metadata.orEmpty().contains("audit_failure", ignoreCase = true)
    }
    val riskySubMessage = subMessages.asReversed().firstOrNull { subMessage ->
        subMessage.status == ChatMessageStatus.Risky && subMessage.type != ChatSubMessageType.Tool
    }
    val riskyToolSubMessage = subMessages.asReversed().firstOrNull { subMessage ->
        subMessage.status == ChatMessageStatus.Risky && subMessage.type == ChatSubMessageType.Tool
    }
    val isRisky = message.isRisky || riskySubMessage != null
    // A browser-use message that is risky, or has a risky tool sub-message, counts as an audit
    // failure rather than a plain risky response.
    val isBrowserAuditFailure = (isRisky || riskyToolSubMessage != null) &&
        BrowserTaskMessageUtils.isBrowserUseMessage(message)
    val isAuditFailure = auditFailureSubMessage != null ||
        isBrowserAuditFailure ||
        message.metadata.orEmpty().contains("audit_failure", ignoreCase = true)

    if (!isRisky && !isAuditFailure) return null

    // Audit text uses the first non-blank trimmed content among the audit, risky and risky-tool
    // sub-messages. A generic task-error text, compared with whitespace and a trailing full stop
    // removed, falls back to the fixed apology.
    val content = when {
        isAuditFailure -> {
            (auditFailureSubMessage ?: riskySubMessage ?: riskyToolSubMessage)
                ?.content
                ?.trim()
                ?.takeIf { it.isNotBlank() }
                ?.takeIf { content ->
                    val normalized = content.filterNot(Char::isWhitespace).removeSuffix("。")
                    normalized != "任务错误，请检查后重试"
                }
                ?: "抱歉，我无法执行此任务。"
        }
        else -> riskySubMessage
            ?.content
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: "响应异常"
    }

    return ChatMessageBodySegment(
        id = "${message.id}_risky",
        text = content,
        tone = ChatMessageBodyTone.Primary,
        rendersMarkdown = false,
        status = ChatMessageStatus.Risky,
    )
}

/**
 * Produces the plain body segments for one sub-message: a main line, an optional terminal status
 * line, or a single placeholder when neither appears.
 */
internal fun subMessageBodies(subMessage: ChatSubMessage): List<ChatMessageBodySegment> {
    val subMessageId = subMessage.id
    val rawType = subMessage.rawType
    val reasoningContent = subMessage.reasoningContent
    val status = subMessage.status
    val content = subMessage.content
    val type = subMessage.type

    // 纯空终态:不产生任何占位段
    if (
        type == ChatSubMessageType.Text &&
        content.isBlank() &&
        reasoningContent.isBlank() &&
        (status == ChatMessageStatus.Finished || status == ChatMessageStatus.ToolFinished)
    ) {
        return emptyList()
    }

    val segments = mutableListOf<ChatMessageBodySegment>()
    // The pending-text check comes first, so a pending Text gets an empty body here and the
    // placeholder below.
    val bodyText = when {
        isPendingText(subMessage) -> ""
        type == ChatSubMessageType.Text -> {
            ThinkTagStripper.stripThinkTags(content)
        }
        type == ChatSubMessageType.Tool -> {
            // The label is the tool name, else the content, else the default in-use text.
            val toolLabel = subMessage.toolName ?: content.ifBlank { null } ?: "正在使用工具"
            val toolStatus = getToolStatusText(status, subMessage.toolName)
            // Known tool names hide both the label and the raw content, so only the status text
            // remains.
            val visibleToolLabel = toolLabel.takeUnless { subMessage.toolName.isKnownToolName() }
            val rawContent = content.takeUnless { subMessage.toolName.isKnownToolName() }
            // A raw-content preview is added only when there are no search results and the content
            // is non-blank and differs from the label.
            val normalizedRawContent = rawContent
                ?.takeIf { subMessage.searchResults.isEmpty() }
                ?.takeIf { it.isNotBlank() && it != toolLabel }
                ?.let { value ->
                    // Collapse whitespace runs into single spaces and cap the preview at 96 characters.
                    buildString(96) {
                        var pendingSpace = false
                        value.forEach { char ->
                            if (char.isWhitespace()) {
                                // Whitespace before any character has been written leaves the
                                // pending space false, so leading whitespace is dropped.
                                pendingSpace = isNotEmpty()
                                return@forEach
                            }
                            if (pendingSpace && length < 96) {
                                append(' ')
                            }
                            // Characters past 96 are dropped; for example, "a  b\nc" becomes "a b
                            // c".
                            if (length >= 96) return@forEach
                            append(char)
                            pendingSpace = false
                        }
                    }
                }
            // Non-null parts are joined with " - ", giving for example label, then status, then
            // preview.
            listOfNotNull(visibleToolLabel, toolStatus, normalizedRawContent).joinToString(" - ")
        }
        type == ChatSubMessageType.SwitchModel -> content.ifBlank { "切换模型" }
        type == ChatSubMessageType.Error -> content.ifBlank { statusText(status, rawType) }
        type == ChatSubMessageType.Unknown -> content.ifBlank { statusText(status, rawType) }
        else -> content
    }

    // Pending text shows the generating placeholder with the thinking indicator, keeping its
    // search results.
    if (isPendingText(subMessage)) {
        segments += ChatMessageBodySegment(
            id = subMessage.id,
            text = "正在生成...",
            tone = ChatMessageBodyTone.Status,
            rendersMarkdown = false,
            showsThinkingIndicator = true,
            searchResults = subMessage.searchResults,
        )
    } else if (bodyText.isNotBlank()) {
        segments += ChatMessageBodySegment(
            id = subMessage.id,
            text = bodyText,
            tone = when (type) {
                ChatSubMessageType.SwitchModel,
                ChatSubMessageType.Unknown,
                -> ChatMessageBodyTone.Status
                ChatSubMessageType.Tool -> ChatMessageBodyTone.Tool
                ChatSubMessageType.Text,
                ChatSubMessageType.Error,
                -> ChatMessageBodyTone.Primary
            },
            rendersMarkdown = type == ChatSubMessageType.Text || type == ChatSubMessageType.Error,
            toolName = subMessage.toolName,
            searchResults = subMessage.searchResults,
        )
    }

    val terminalStatusText = when (status) {
        // A cancelled Text that has content gets no extra stop line. Every other cancelled
        // sub-message gets "已停止", and Incomplete always gets its update line.
        ChatMessageStatus.Cancelled -> if (type == ChatSubMessageType.Text && content.isNotBlank()) null else "已停止"
        ChatMessageStatus.Incomplete -> "正在回答，即将自动更新"
        ChatMessageStatus.Error -> null
        ChatMessageStatus.Risky -> null
        ChatMessageStatus.Thinking,
        ChatMessageStatus.ToolCalling,
        ChatMessageStatus.ToolFinished,
        ChatMessageStatus.Finished,
        ChatMessageStatus.Streaming,
        -> null
    }
    terminalStatusText?.let { text ->
        segments += ChatMessageBodySegment(
            id = "${subMessageId}_status",
            text = text,
            tone = ChatMessageBodyTone.Status,
            rendersMarkdown = false,
            status = subMessage.status,
        )
    }
    // A Text with only thinking returns nothing, so its reasoning appears solely in the thought
    // group. Anything else with no segments gets a status placeholder.
    if (segments.isEmpty()) {
        if (
            type == ChatSubMessageType.Text &&
            bodyText.isBlank() &&
            (reasoningContent.isNotBlank() || ThinkTagStripper.extractThinking(content).isNotBlank())
        ) {
            return emptyList()
        }
        segments += ChatMessageBodySegment(
            id = "${subMessageId}_empty",
            text = statusText(status, rawType),
            tone = ChatMessageBodyTone.Status,
            rendersMarkdown = false,
            showsThinkingIndicator = isPendingText(subMessage),
        )
    }
    return segments
}

/**
 * True only for in-progress Text with no reasoning, whose trimmed content is blank or exactly the
 * generating placeholder text.
 */
internal fun isPendingText(subMessage: ChatSubMessage): Boolean =
    subMessage.type == ChatSubMessageType.Text &&
        (
            subMessage.status == ChatMessageStatus.Thinking ||
                subMessage.status == ChatMessageStatus.Streaming ||
                subMessage.status == ChatMessageStatus.ToolCalling
            ) &&
        subMessage.reasoningContent.isBlank() &&
        subMessage.content.trim().let { it.isBlank() || it == "正在生成..." }

internal fun statusText(
    status: ChatMessageStatus,
    rawType: String?,
): String = when (status) {
    ChatMessageStatus.Thinking,
    ChatMessageStatus.Streaming,
    -> "正在生成..."
    ChatMessageStatus.ToolCalling -> "正在使用工具"
    ChatMessageStatus.ToolFinished -> "工具已完成"
    // A finished sub-message of an unhandled type names its rawType when one is present.
    ChatMessageStatus.Finished -> if (rawType.isNullOrBlank()) "暂不支持的消息类型" else "暂不支持的消息类型: $rawType"
    ChatMessageStatus.Cancelled -> "已停止"
    ChatMessageStatus.Incomplete -> "正在回答，即将自动更新"
    ChatMessageStatus.Risky -> "响应异常"
    ChatMessageStatus.Error -> "网络连接失败，请重试"
}

/**
 * Trims and escapes the text, then turns each newline into a paragraph boundary; for example,
 * "a\nb" becomes "a</p><p>b", and the caller supplies the outer paragraph tags.
 */
internal fun String.htmlParagraphs(): String =
    trim().htmlEscaped().replace("\n", "</p><p>")

/**
 * The ampersand is replaced first, so the entities added afterwards are not escaped a second time;
 * "a<b" becomes "a&lt;b".
 */
internal fun String.htmlEscaped(): String = replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")
    .replace("'", "&#39;")

internal fun String.jsonEscaped(): String = buildString(length) {
    this@jsonEscaped.forEach { character ->
        when (character) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> if (character.code < 32) {
                append("\\u")
                append(character.code.toString(16).padStart(4, '0'))
            } else {
                append(character)
            }
        }
    }
}

/**
 * Checks run in order and the first failure is returned, so a generating session with empty text
 * reports Generating. Attachment content alone counts as input, and MultiModel needs between 2 and
 * 5 selected models.
 */
internal fun validateComposer(
    text: String,
    attachments: ArrayList<ChatReference>,
    uploadingCount: Int,
    mode: ChatMode,
    selectedModels: List<String>,
    isGenerating: Boolean,
): ChatComposerValidation {
    if (isGenerating) {
        return ChatComposerValidation(false, ChatComposerValidationError.Generating)
    }
    if (uploadingCount > 0) {
        return ChatComposerValidation(false, ChatComposerValidationError.Uploading)
    }
    if (text.length > ChatController.MAX_INPUT_LENGTH) {
        return ChatComposerValidation(false, ChatComposerValidationError.InputTooLong)
    }
    if (text.joinTextParts(attachments).isBlank()) {
        return ChatComposerValidation(false, ChatComposerValidationError.EmptyInput)
    }
    if (mode == ChatMode.MultiModel && selectedModels.size < 2) {
        return ChatComposerValidation(false, ChatComposerValidationError.MultiModelTooFew)
    }
    if (mode == ChatMode.MultiModel && selectedModels.size > 5) {
        return ChatComposerValidation(false, ChatComposerValidationError.MultiModelTooMany)
    }
    return ChatComposerValidation(true, null)
}
