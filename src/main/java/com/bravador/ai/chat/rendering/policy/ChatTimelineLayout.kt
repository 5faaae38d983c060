/*
 * Flattens an ordered list of chat message render descriptors into one list of chat-list entries
 * and builds lookup tables over that list for the timeline. buildTimeline walks the descriptors in
 * order. It emits the conversation meta entries, then user messages, multi-model reply groups or
 * single assistant replies, spacing between messages, an optional composer spacer and a bottom
 * anchor. For one assistant message, addBlockItems turns each block into entries: markdown
 * segments are split into render-plan units, thought processes become a header plus steps, and
 * browser sessions become a header, steps, placed segments, recommendations and a confirmation,
 * followed by a disclaimer and actions. Render plans are looked up by owner keys built from the
 * message key and block ids, so the key formats used here must match the ones the plans were
 * stored under. computeOffset supplies the spacing that buildTimeline adds to each message's first
 * response-body anchor.
 */
package com.bravador.ai.chat.rendering.policy

import chat.render.AssistantActionsEntry
import chat.render.AssistantBlock
import chat.render.AssistantEntry
import chat.render.BottomAnchorEntry
import chat.render.BrowserConfirmation
import chat.render.BrowserExecutionGroup
import chat.render.BrowserExecutionMarkdownUnit
import chat.render.BrowserExecutionStep
import chat.render.BrowserHeader
import chat.render.BrowserLoadingEntry
import chat.render.BrowserRecommendations
import chat.render.BrowserSegment
import chatlist.ChatListBodyAnchor
import chat.render.ChatListEntry
import chatlist.ChatListKeyCollision
import chatlist.ChatListPlan
import chatlist.ChatMarkdownPendingUnit
import chat.render.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownSourceDescriptor
import chat.render.ChatMessageRenderDescriptor
import chat.render.ChatMultiModelReplyPresentation
import chat.render.ComposerSpacerEntry
import chat.render.ConversationMetaEntry
import chat.render.ConversationMetaSpacingEntry
import chat.render.EntryChild
import chat.render.ExpandMarkerItem
import chat.render.FinancialDisclaimer
import chat.render.LegacyMessage
import chat.render.MarkdownUnit
import chat.render.MessageSpacing
import chat.render.MultiModelBody
import chat.render.MultiModelHeader
import chat.render.MultiModelLoadingBody
import chat.render.ThoughtHeader
import chat.render.ThoughtMarkdownUnit
import chat.render.ThoughtStep

import com.bravador.ai.chat.BrowserUseBlock
import com.bravador.ai.chat.ChatBrowserUseExecutionStepKind
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageBodyTone
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatPlainTextDetector
import com.bravador.ai.chat.ChatThoughtProcessStepKind
import com.bravador.ai.chat.ChatTimelineNodeDensityCategory
import com.bravador.ai.chat.ImageGenerationPart
import com.bravador.ai.chat.SegmentKey
import com.bravador.ai.chat.ShowWidget
import com.bravador.ai.chat.ThoughtProcess
import com.bravador.ai.chat.ToolBlock
import com.bravador.ai.chat.changedFlags
import com.bravador.ai.chat.dedupeMarkdownSteps
import com.bravador.ai.chat.findFocusedStepIndex
import com.bravador.ai.chat.groupBrowserSteps
import com.bravador.ai.chat.resolvePresentationState
import com.bravador.ai.chat.spacingBetweenBlocks
import com.bravador.ai.chat.rendering.data.ChatMessageEntryFactsCache
import com.bravador.ai.chat.rendering.model.ChatBrowserSegmentPlacement
import com.bravador.ai.chat.rendering.model.ChatMarkdownColorRole
import com.bravador.ai.shopping.ShoppingRecommendationParser

/**
 * Appends the entries for one message to the receiver list in block order, so entries of earlier
 * blocks always come before entries of later ones. The three flags only control what is appended
 * after the blocks: the disclaimer, and the action row for messages that are not generating.
 */
fun MutableList<ChatListEntry>.addBlockItems(
    messageItem: ChatMessageRenderDescriptor,
    expansionOverrides: Map<String, Boolean>,
    renderPlans: Map<String, ChatMarkdownRenderPlan>,
    showFinancialDisclaimer: Boolean,
    showInMessageActions: Boolean,
    showBottomActions: Boolean
) {
    val messageBlocks = messageItem.blocks
    val message = messageItem.message
    val messageKey = messageItem.messageKey
    messageBlocks.forEachIndexed { blockIndex, msgBlock ->
        val topSpacingDp = spacingBetweenBlocks(messageBlocks.getOrNull(blockIndex - 1), msgBlock)
        when {
            msgBlock is SegmentKey -> {
                val segment = msgBlock.segment
                // Owner key format "messageKey:segment:id"; the readiness check further down
                // rebuilds this same string, so both must change together.
                val blockKey = "$messageKey:segment:${segment.id}"
                val source = messageItem.resolveSegment(segment, blockKey, message.generating)
                val plan = source?.let { renderPlans[it.ownerKey] }
                val units = plan?.units
                // Falls back to one AssistantBlock when the segment does not resolve, has no
                // render plan yet, or the plan has no units.
                if (source == null || plan == null || units.isNullOrEmpty()) {
                    add(AssistantBlock(messageItem, msgBlock, topSpacingDp))
                } else {
                    units.forEachIndexed { partIndex, unit ->
                        add(
                            MarkdownUnit(
                                descriptor = messageItem,
                                source = source,
                                plan = plan,
                                unit = unit,
                                colorRole = ChatMarkdownColorRole.Primary,
                                topSpacingDp = if (partIndex == 0) topSpacingDp else 0
                            )
                        )
                    }
                }
            }

            msgBlock is ThoughtProcess -> {
                val thoughtProcess = msgBlock.block
                // Holds every block after this thought process; the loop below decides which of
                // them count and which are skipped.
                val significantFollowingBlocks = messageBlocks.drop(blockIndex + 1)
                // True once a later block shows finished content; false if none does or one is still pending.
                val hasFollowingResponseContent = run {
                    for (next in significantFollowingBlocks) {
                        when (next) {
                            is SegmentKey -> {
                                val segment = next.segment
                                // A segment still showing a thinking indicator ends the scan at
                                // once with false, even if later blocks are finished.
                                if (segment.showsThinkingIndicator) return@run false
                                // Empty segments and tool-toned segments are skipped rather than
                                // deciding the result.
                                if (segment.text.isBlank() && segment.searchResults.isEmpty()) continue
                                if (segment.tone == ChatMessageBodyTone.Tool) continue
                                // A markdown segment without search results counts only once its
                                // render plan exists, is non-empty and holds no pending unit; a
                                // single pending unit anywhere makes the result false.
                                if (segment.rendersMarkdown && segment.searchResults.isEmpty()) {
                                    val units = renderPlans["$messageKey:segment:${segment.id}"]?.units
                                    if (units.isNullOrEmpty() || units.any { it == ChatMarkdownPendingUnit }) {
                                        return@run false
                                    }
                                }
                                return@run true
                            }
                            is ImageGenerationPart -> {
                                val image = next.part
                                // The first image part always decides: it counts when it is not
                                // generating and either failed or has images; a finished, unfailed
                                // part with no images gives false.
                                return@run !(image.isGenerating || !image.isFailed && image.images.isEmpty())
                            }
                            is ToolBlock -> if (next.block.steps.isEmpty()) continue else return@run true
                            is ShowWidget -> {
                                val widget = next.block
                                // A widget decides the scan: true only when it is complete and no
                                // longer streaming.
                                return@run widget.isComplete && !widget.isStreaming
                            }
                            is ThoughtProcess, is BrowserUseBlock -> continue
                        }
                    }
                    // Reached when every later block was skipped, including when there are no
                    // later blocks.
                    false
                }
                // True when thinking has ended but some step with non-blank, non-collapsible text
                // has a render plan that is empty or whose last unit is still pending; steps with
                // no plan at all do not count.
                val awaitsStepMarkdown = !thoughtProcess.isThinking && thoughtProcess.steps.any { step ->
                    step.text
                        ?.takeUnless(String::isBlank)
                        ?.takeUnless(messageItem::isTextCollapsible)
                        ?: return@any false
                    // Same owner-key format as the step sources built below; both must stay
                    // identical for the lookup to find the plan.
                    val units = renderPlans["$messageKey:thought:${thoughtProcess.id}:step:${step.id}"]
                        ?.units
                        ?: return@any false
                    units.isEmpty() || units.last() == ChatMarkdownPendingUnit
                }
                // Example: thinking finished, message still generating and the next segment shows
                // a thinking indicator, so hasFollowingResponseContent is false and the header
                // waits.
                val waitForResponseContent = awaitsStepMarkdown || (
                    !thoughtProcess.isThinking && message.generating && !hasFollowingResponseContent
                )
                val expansionStateId = thoughtProcess.expansionStateId
                // A stored override for this expansion id wins over the process's default
                // expansion.
                val expanded = expansionOverrides[expansionStateId] ?: thoughtProcess.defaultExpanded
                add(ThoughtHeader(
                    descriptor = messageItem,
                    process = thoughtProcess,
                    expanded = expanded,
                    waitForResponseContent = waitForResponseContent,
                    topSpacingDp = topSpacingDp
                ))
                // While any step's markdown is still pending only the header is emitted, so the
                // step list never appears with half-rendered markdown.
                if (expanded && awaitsStepMarkdown.not()) {
                    val steps = thoughtProcess.steps
                    // Reasoning steps map to Narrative and every other kind maps to Tool; these
                    // buckets drive both animation flags and focus.
                    val stepKindBuckets = steps.map { step ->
                        if (step.kind == ChatThoughtProcessStepKind.Reasoning) {
                            ChatTimelineNodeDensityCategory.Narrative
                        } else {
                            ChatTimelineNodeDensityCategory.Tool
                        }
                    }
                    // Every step is passed as renderable; the result is read by step index below,
                    // so it needs an entry for every step.
                    val hasAnimatedChangeBeforeItem = stepKindBuckets.changedFlags(
                        renderableFlags = List(steps.size) { true },
                        renderableCount = steps.size
                    )
                    // With agent presentation, readiness comes from the presentation state;
                    // otherwise it follows whether the process is still thinking.
                    val messagePresentation = resolvePresentationState(message, messageBlocks)
                    val presentationReady = if (messagePresentation.usesAgentPresentation) {
                        messagePresentation.isPresentationReady()
                    } else {
                        thoughtProcess.isThinking
                    }
                    // The active step is the last step whose tool group is in progress; if there
                    // is none, it is the last step when presentation is ready, and there is no
                    // active step otherwise.
                    val activeStepIndex = steps.indexOfLast { it.toolGroup?.isInProgress == true }
                        .takeIf { it >= 0 }
                        ?: if (presentationReady) steps.lastIndex else null
                    // With six or more steps, focus moves back to the start of the run of same-kind steps.
                    val focusedStepIndex = activeStepIndex
                        ?.takeIf { index -> stepKindBuckets.getOrNull(index) != null }
                        ?.let { index ->
                            if (maxOf(steps.size, stepKindBuckets.size) < 6) return@let index
                            // Example: buckets Tool, Narrative, Narrative, Narrative, Tool, Tool
                            // with active index 5; six steps reach the threshold, the walk passes
                            // index 4 and stops at the Narrative at 3, so the focus lands on 4.
                            var streakStart = index
                            while (streakStart > 0 && stepKindBuckets[streakStart - 1] == stepKindBuckets[index]) {
                                streakStart--
                            }
                            streakStart
                        }
                    // Each step becomes either one ThoughtStep or one ThoughtMarkdownUnit per plan
                    // unit, in the same order as the steps.
                    steps.forEachIndexed { stepIndex, step ->
                        val stepSource = step.text
                            ?.takeUnless(String::isBlank)
                            ?.takeUnless(messageItem::isTextCollapsible)
                            ?.let { stepText ->
                                ChatMarkdownSourceDescriptor(
                                    ownerKey = "$messageKey:thought:${thoughtProcess.id}:step:${step.id}",
                                    text = stepText,
                                    isStreaming = thoughtProcess.isThinking
                                )
                            }
                        // Blank or collapsible text, a missing plan or an empty plan all fall back
                        // to the plain ThoughtStep entry.
                        val stepPlan = stepSource?.let { renderPlans[it.ownerKey] }
                        val stepUnits = stepPlan?.units
                        if (stepSource == null || stepPlan == null || stepUnits.isNullOrEmpty()) {
                            add(
                                ThoughtStep(
                                    descriptor = messageItem,
                                    process = thoughtProcess,
                                    step = step,
                                    isFirstStep = stepIndex == 0,
                                    isLastStep = stepIndex == steps.lastIndex,
                                    animateVisibility = hasAnimatedChangeBeforeItem[stepIndex],
                                    highlightForeground = focusedStepIndex == stepIndex
                                )
                            )
                        } else {
                            // Only the first unit of a step animates and highlights, so a step
                            // split into several units behaves as one timeline node; first and
                            // last unit flags let the row connect its pieces.
                            stepUnits.forEachIndexed { partIndex, unit ->
                                add(
                                    ThoughtMarkdownUnit(
                                        descriptor = messageItem,
                                        process = thoughtProcess,
                                        step = step,
                                        source = stepSource,
                                        plan = stepPlan,
                                        unit = unit,
                                        isFirstUnit = partIndex == 0,
                                        isLastUnit = partIndex == stepUnits.lastIndex,
                                        isFirstStep = stepIndex == 0,
                                        isLastStep = stepIndex == steps.lastIndex,
                                        animateVisibility = partIndex == 0 && hasAnimatedChangeBeforeItem[stepIndex],
                                        highlightForeground = partIndex == 0 && focusedStepIndex == stepIndex
                                    )
                                )
                            }
                        }
                    }
                }
            }

            msgBlock is BrowserUseBlock -> {
                val browserBlock = msgBlock.block
                // The chat id serves both as the key for expansion overrides and as part of every
                // browser step owner key.
                val browserSessionId = browserBlock.chatId
                val stepsActive = browserBlock.isGenerating
                val presentationState = resolvePresentationState(message, messageBlocks)
                val usesAgentPresentation = presentationState.usesAgentPresentation
                // With agent presentation the panel counts as active while execution is active;
                // otherwise while the block is generating.
                val browserPanelActive = if (usesAgentPresentation) {
                    presentationState.isExecutionActive()
                } else {
                    stepsActive
                }
                val desktopConfirmationActive = browserBlock.showsDesktopBrowserPrompt
                val finalAssistantMessage = browserBlock.lastMessage
                val introAssistantMessage = browserBlock.firstMessage
                // Without an override the panel is expanded exactly while it is active, and it
                // collapses once it is not.
                val panelExpanded = expansionOverrides[browserSessionId] ?: browserPanelActive
                // The if expression yields the intro spacing: 12 after the header and panel path,
                // or the block's own spacing when the desktop prompt replaces the header and panel
                // entirely.
                val introTopSpacing = if (!desktopConfirmationActive) {
                    add(BrowserHeader(messageItem, browserBlock, panelExpanded, topSpacingDp = topSpacingDp))
                    if (panelExpanded) {
                        val rawBrowserSteps = browserBlock.executionSteps
                        val loadingStepAnchors = listOfNotNull(introAssistantMessage, finalAssistantMessage)
                        val browserSteps = dedupeMarkdownSteps(rawBrowserSteps, loadingStepAnchors)
                        // The loading entry appears only when no steps remain and the panel is
                        // active or remote steps can still load; otherwise an empty step list goes
                        // through the grouping branch.
                        if (browserSteps.isEmpty() && (browserPanelActive || browserBlock.canLoadRemoteSteps)) {
                            add(
                                BrowserLoadingEntry(
                                    descriptor = messageItem,
                                    block = browserBlock,
                                    waitForResponse = if (usesAgentPresentation) {
                                        presentationState.isPresentationReady()
                                    } else {
                                        stepsActive
                                    }
                                )
                            )
                        } else {
                            val stepGroups = browserSteps.groupBrowserSteps()
                            // A group is Narrative only when it is not a sandbox group and holds
                            // exactly one Markdown step; everything else is Tool.
                            val timelineNodeKinds = stepGroups.map { group ->
                                if (!group.isSandboxGroup &&
                                    group.items.size == 1 &&
                                    group.items.first().kind == ChatBrowserUseExecutionStepKind.Markdown
                                ) {
                                    ChatTimelineNodeDensityCategory.Narrative
                                } else {
                                    ChatTimelineNodeDensityCategory.Tool
                                }
                            }
                            // Sandbox groups always count as renderable timeline nodes; other
                            // groups follow their first item's showsTimelineNode, and an empty
                            // group gives false.
                            val stepShowsTimelineNode = stepGroups.map { group ->
                                when {
                                    group.isSandboxGroup -> true
                                    else -> group.items.firstOrNull()?.showsTimelineNode == true
                                }
                            }
                            val hasAnimatedChangeBeforeItem = timelineNodeKinds.changedFlags(
                                renderableFlags = stepShowsTimelineNode,
                                renderableCount = timelineNodeKinds.size
                            )
                            // Uses the same readiness choice as the loading entry, so loading and
                            // focus agree on whether a response is awaited.
                            val highlightedStepIndex = findFocusedStepIndex(
                                groups = stepGroups,
                                waitForResponse = if (usesAgentPresentation) {
                                    presentationState.isPresentationReady()
                                } else {
                                    stepsActive
                                }
                            )
                            stepGroups.forEachIndexed { groupIndex, group ->
                                val hasPreviousVisual = groupIndex > 0
                                val hasNextVisual = groupIndex < stepGroups.lastIndex
                                val stepTopSpacing = if (groupIndex == 0) 12 else 0
                                // A sandbox group is emitted as a single BrowserExecutionGroup
                                // entry, whatever its item count.
                                if (group.isSandboxGroup) {
                                    add(
                                        BrowserExecutionGroup(
                                            descriptor = messageItem,
                                            block = browserBlock,
                                            group = group,
                                            animateVisibility = hasAnimatedChangeBeforeItem[groupIndex],
                                            highlightForeground = highlightedStepIndex == groupIndex,
                                            hasPreviousVisual = hasPreviousVisual,
                                            hasNextVisual = hasNextVisual,
                                            topSpacingDp = stepTopSpacing
                                        )
                                    )
                                } else {
                                    // single() throws unless the group holds exactly one item, so
                                    // this branch requires non-sandbox groups of one step.
                                    val step = group.items.single()
                                    val stepSource = step.text
                                        ?.takeUnless(String::isBlank)
                                        ?.takeUnless(ChatPlainTextDetector::isPlainText)
                                        ?.let { stepText ->
                                            ChatMarkdownSourceDescriptor(
                                                ownerKey = "$messageKey:browser:$browserSessionId:step:${step.itemId}",
                                                text = stepText,
                                                isStreaming = stepsActive
                                            )
                                        }
                                    val stepPlan = stepSource?.let { renderPlans[it.ownerKey] }
                                    val stepUnits = stepPlan?.units
                                    when {
                                        stepSource == null || stepPlan == null || stepUnits.isNullOrEmpty() -> add(
                                            BrowserExecutionStep(
                                                descriptor = messageItem,
                                                block = browserBlock,
                                                step = step,
                                                kind = if (step.kind == ChatBrowserUseExecutionStepKind.Markdown) {
                                                    ChatThoughtProcessStepKind.Reasoning
                                                } else {
                                                    ChatThoughtProcessStepKind.Tool
                                                },
                                                animateVisibility = hasAnimatedChangeBeforeItem[groupIndex],
                                                highlightForeground = highlightedStepIndex == groupIndex,
                                                hasPreviousStep = hasPreviousVisual,
                                                hasNextStep = hasNextVisual,
                                                topSpacingDp = stepTopSpacing
                                            )
                                        )

                                        else -> stepUnits.forEachIndexed { partIndex, unit ->
                                            add(
                                                BrowserExecutionMarkdownUnit(
                                                    descriptor = messageItem,
                                                    block = browserBlock,
                                                    step = step,
                                                    source = stepSource,
                                                    plan = stepPlan,
                                                    unit = unit,
                                                    animateVisibility = partIndex == 0 && hasAnimatedChangeBeforeItem[groupIndex],
                                                    highlightForeground = partIndex == 0 && highlightedStepIndex == groupIndex,
                                                    hasPreviousUnit = hasPreviousVisual || partIndex > 0,
                                                    hasNextUnit = hasNextVisual || partIndex < stepUnits.lastIndex,
                                                    topSpacingDp = if (partIndex == 0) stepTopSpacing else 0
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Spacing used for the intro message when it follows the browser header and
                    // panel.
                    12
                } else {
                    topSpacingDp
                }
                // The intro message is placed after the browser panel with the Intro placement.
                introAssistantMessage?.let {
                    addPlacementBlocks(
                        messageItem, browserBlock, it, ChatBrowserSegmentPlacement.Intro,
                        renderPlans, introTopSpacing
                    )
                }
                // Recommendations are collected from the intro, final and middle browser messages
                // together with the message's sub-messages; the entry is added only when some are
                // found, between the intro and final response.
                val recommendations = ShoppingRecommendationParser.recommendationsForTurn(
                    listOfNotNull(introAssistantMessage, finalAssistantMessage) +
                        browserBlock.middleMessages,
                    message.subMessages
                )
                if (recommendations.isNotEmpty()) {
                    add(BrowserRecommendations(messageItem, browserBlock, recommendations))
                }
                if (finalAssistantMessage != null) {
                    val beforeFinalResponse = size
                    addPlacementBlocks(
                        messageItem,
                        browserBlock,
                        finalAssistantMessage,
                        ChatBrowserSegmentPlacement.Final,
                        renderPlans,
                        topSpacingDp = if (desktopConfirmationActive && introAssistantMessage == null) 0 else 12
                    )
                    val afterFinalResponse = size
                }
                if (desktopConfirmationActive) {
                    // The confirmation always comes last in the browser block, with 8 of spacing
                    // when an intro or final message sits above it and 0 otherwise.
                    add(BrowserConfirmation(messageItem, browserBlock, 8.takeIf {
                        introAssistantMessage != null || finalAssistantMessage != null
                    } ?: 0))
                }
            }

            else -> add(AssistantBlock(messageItem, msgBlock, topSpacingDp))
        }
    }
    // The disclaimer follows all blocks and gets no top spacing when the message has no blocks.
    if (showFinancialDisclaimer) {
        add(FinancialDisclaimer(
            descriptor = messageItem,
            disclaimerTopSpacingDp = if (messageBlocks.isEmpty()) 0 else 12
        ))
    }
    // No action row while the message is generating or while any browser block shows the desktop
    // prompt.
    if (message.generating) return
    if (
        messageBlocks.any {
            it is BrowserUseBlock && it.block.showsDesktopBrowserPrompt
        }
    ) return
    // Reserving bottom actions alone still adds the entry, but only in-message actions animate its
    // appearance.
    if (showInMessageActions || showBottomActions) {
        add(AssistantActionsEntry(descriptor = messageItem, animateVisibility = showInMessageActions))
    }
}

/**
 * Builds the whole list plan: the entries in display order, stable keys with recorded collisions,
 * and index maps by lazy key, by message key and for first response-body anchors, plus the bottom
 * anchor index.
 */
fun buildTimeline(
    descriptors: List<ChatMessageRenderDescriptor>,
    expansionOverrides: Map<String, Boolean>,
    renderPlans: Map<String, ChatMarkdownRenderPlan>,
    actionsVisibleByMessageKey: LinkedHashMap<String, Boolean>,
    composerSpacerDp: Int,
    reserveBottomActionsByMessageKey: Map<String, Boolean>,
    multiModelPresentations: LinkedHashMap<String, ChatMultiModelReplyPresentation>
): ChatListPlan {
    val timelineMessages = descriptors.map { it.message }
    // associateBy keeps the last message for a repeated id.
    val timelineMessagesById = timelineMessages.associateBy { it.id }
    // Maps each message id to the most recent user message before it in list order, or null when
    // no user message precedes it. Because the value is stored before lastUser is updated, a user
    // message maps to the previous user message, not to itself; a repeated id keeps its first
    // value.
    val lastUserMessageById = buildMap<String, ChatMessage?> {
        var lastUser: ChatMessage? = null
        timelineMessages.forEach { message ->
            if (!containsKey(message.id)) put(message.id, lastUser)
            if (message.role == ChatMessageRole.User) lastUser = message
        }
    }
    val entries = buildList<ChatListEntry> {
        // The two meta entries always open the list, ahead of any message.
        add(ConversationMetaEntry)
        add(ConversationMetaSpacingEntry)
        descriptors.forEachIndexed { index, item ->
            val message = item.message
            val msgKey = item.messageKey
            if (message.role == ChatMessageRole.User) {
                add(LegacyMessage(item))
            } else {
                if (item.isMultiModelReply) {
                    // A presentation from the map takes priority; otherwise one is computed for
                    // the item with nothing revealed.
                    val presentation = multiModelPresentations[msgKey]
                        ?: selectRevealedEntries(item, emptySet(), chatListUiState = false)
                    val loadingModelKeys = presentation.loadingModelKeys
                    val groups = presentation.groups
                    groups.forEachIndexed { groupIndex, group ->
                        add(MultiModelHeader(item, group, topSpacingDp = if (groupIndex == 0) 0 else 24))
                        val groupChildren = mutableListOf<EntryChild>().apply {
                            // A loading model gets a single loading body; otherwise an errored
                            // group starts with an expand marker, followed by the group's block
                            // entries wrapped in AssistantEntry.
                            if (group.modelKey in loadingModelKeys) {
                                add(MultiModelLoadingBody)
                            } else {
                                if (group.hasError) add(ExpandMarkerItem)
                                val groupEntries = buildList<ChatListEntry> {
                                    val groupDescriptor = group.descriptor
                                    // Nested group entries never show the disclaimer or bottom
                                    // actions; in-message actions appear only when the group is
                                    // finished and its text state is last.
                                    addBlockItems(
                                        groupDescriptor, expansionOverrides, renderPlans,
                                        showFinancialDisclaimer = false,
                                        showInMessageActions = group.isFinished &&
                                            groupDescriptor.textState.isLast,
                                        showBottomActions = false
                                    )
                                }
                                groupEntries.forEach { add(AssistantEntry(it)) }
                            }
                        }
                        // showSuggestionBlocks is set only on the last child of the last group,
                        // and only when every multi-model group is present and no model is still
                        // loading.
                        groupChildren.forEachIndexed { childIndex, child ->
                            add(
                                MultiModelBody(
                                    descriptor = item,
                                    group = group,
                                    body = child,
                                    firstInGroup = childIndex == 0,
                                    lastInGroup = childIndex == groupChildren.lastIndex,
                                    showSuggestionBlocks = childIndex == groupChildren.lastIndex &&
                                        groupIndex == groups.lastIndex &&
                                        groups.size == item.multiModelGroups.size &&
                                        loadingModelKeys.isEmpty()
                                )
                            )
                        }
                    }
                } else {
                    // Walks the parent chain through messages of this timeline to the first user
                    // ancestor. It stops at a blank or unknown id or at an id already visited,
                    // which ends cycles; when nothing is found, it falls back to the nearest
                    // earlier user message by list order.
                    val lastUserMessage = run {
                        val visitedMessageIds = mutableSetOf<String>()
                        var parentId = message.parentId
                        // The sequence ends as soon as the lambda returns null; example: an
                        // assistant message whose parent is a tool message whose parent is user
                        // message U resolves to U.
                        generateSequence {
                            parentId
                                ?.takeIf(String::isNotBlank)
                                ?.takeIf(visitedMessageIds::add)
                                ?.let(timelineMessagesById::get)
                                ?.also { parentMessage ->
                                    parentId = parentMessage.parentId
                                }
                        }.firstOrNull { parentMessage ->
                            parentMessage.role == ChatMessageRole.User
                        } ?: lastUserMessageById[message.id]
                    }
                    // The disclaimer decision is cached on the descriptor and reused while the user message stays the same.
                    val entryFactsCache = item.entryFactsCache
                        ?: ChatMessageEntryFactsCache(message).also { item.entryFactsCache = it }
                    // The cached decision is reused only for the identical user-message instance
                    // (===); a different or newly built instance recomputes the predicate and
                    // stores both values.
                    val cachedShowsDisclaimer = entryFactsCache.showsDisclaimer
                    val showFinancialDisclaimer =
                        if (cachedShowsDisclaimer != null && entryFactsCache.lastUserMessage === lastUserMessage) {
                            cachedShowsDisclaimer
                        } else {
                            entryFactsCache.disclaimerPredicate(entryFactsCache.message, lastUserMessage)
                                .also { computed ->
                                    entryFactsCache.lastUserMessage = lastUserMessage
                                    entryFactsCache.showsDisclaimer = computed
                                }
                        }
                    addBlockItems(
                        item, expansionOverrides, renderPlans,
                        showFinancialDisclaimer = showFinancialDisclaimer,
                        showInMessageActions = actionsVisibleByMessageKey[msgKey] == true,
                        showBottomActions = reserveBottomActionsByMessageKey[msgKey] == true
                    )
                }
            }
            // Spacing entries sit between consecutive descriptors only, so the last message has
            // none after it.
            descriptors.getOrNull(index + 1)?.let { nextItem ->
                add(MessageSpacing(message, nextItem.message, msgKey, nextItem.messageKey))
            }
        }
        // The composer spacer is added only for a positive height; the bottom anchor is always the
        // final entry.
        if (composerSpacerDp > 0) add(ComposerSpacerEntry(composerSpacerDp))
        add(BottomAnchorEntry)
    }
    // Records the first index per base key; entries without a base key are skipped.
    val firstEntryIndexByMessageKey = buildMap<String, Int> {
        entries.forEachIndexed { index, entry ->
            entry.baseKey?.let { putIfAbsent(it, index) }
        }
    }
    // For each base key, the anchor is the first entry whose computeOffset is non-null; earlier
    // entries of the same message that give null do not claim the key.
    val firstResponseBodyAnchorByMessageKey = buildMap<String, ChatListBodyAnchor> {
        entries.forEachIndexed { index, entry ->
            val baseKey = entry.baseKey
            if (baseKey != null && baseKey !in this) {
                entry.computeOffset()?.let { offset ->
                    val flags = computeEntryFlags(index, entries)
                    // A first-in-message entry adds 14, plus 8 when a thought precedes it;
                    // example: offset 12, first in message with a prior thought gives 12 + 14 + 8
                    // = 34.
                    val stableOffset = offset + if (flags != null && flags.isFirstInMessage) {
                        14 + if (flags.hasPriorThought) 8 else 0
                    } else {
                        0
                    }
                    put(baseKey, ChatListBodyAnchor(index, stableOffset))
                }
            }
        }
    }
    // Insertion order is kept and the first index wins for a repeated lazy key.
    val entryIndexByLazyKey = LinkedHashMap<String, Int>()
    entries.forEachIndexed { index, entry ->
        entryIndexByLazyKey.putIfAbsent(entry.key, index)
    }
    val keyCollisions = mutableListOf<ChatListKeyCollision>()
    val entryStableKeys = mutableListOf<Any>()
    val stableKeyCollisionCounts = mutableMapOf<Any, Int>()
    val firstEntryIndexByStableKey = mutableMapOf<Any, Int>()
    // A blank key is replaced by "chat-entry:" plus the content type. The first use of a key keeps
    // it; later duplicates get ":collision:n" with n counting per key, and each one is logged in
    // keyCollisions against the first index. Example: three entries keyed "m:x" become "m:x",
    // "m:x:collision:1" and "m:x:collision:2".
    entries.forEachIndexed { index, entry ->
        val lazyKey = entry.key
        val candidateKey = lazyKey.takeUnless(String::isBlank) ?: "chat-entry:${entry.contentType}"
        val existingIndex = firstEntryIndexByStableKey.putIfAbsent(candidateKey, index)
        // A raw key that equals an earlier generated suffix key is also renamed; in that case
        // existingIndex is null, so the collision records its own index as primary.
        val stableKey = if (existingIndex == null && candidateKey !in entryStableKeys) {
            candidateKey
        } else {
            var collisionIndex = (stableKeyCollisionCounts[candidateKey] ?: 0) + 1
            var candidate = "$candidateKey:collision:$collisionIndex"
            // Skips suffix numbers that are already taken, so every stable key in the list is
            // distinct.
            while (candidate in entryStableKeys) candidate = "$candidateKey:collision:${++collisionIndex}"
            stableKeyCollisionCounts[candidateKey] = collisionIndex
            keyCollisions += ChatListKeyCollision(
                primaryIndex = existingIndex ?: index,
                collidingIndex = index,
                originalKey = candidateKey,
                resolvedKey = candidate,
                contentType = entry.contentType
            )
            candidate
        }
        entryStableKeys += stableKey
    }
    // Falls back to index 0 if no bottom anchor is found.
    val bottomAnchorEntryIndex = entries.indexOfLast { it is BottomAnchorEntry }.takeIf { it >= 0 } ?: 0
    // Counts every descriptor, including user messages.
    val renderableMessageCount = descriptors.size
    return ChatListPlan(
        entries = entries,
        entryStableKeys = entryStableKeys,
        keyCollisions = keyCollisions,
        entryIndexByLazyKey = entryIndexByLazyKey,
        firstEntryIndexByMessageKey = firstEntryIndexByMessageKey,
        firstResponseBodyAnchorByMessageKey = firstResponseBodyAnchorByMessageKey,
        bottomAnchorEntryIndex = bottomAnchorEntryIndex,
        renderableMessageCount = renderableMessageCount
    )
}

/**
 * Gives the top spacing of entries that can anchor a response body: a primary-tone segment block,
 * a primary markdown unit outside browser steps, a primary final browser segment, or a multi-model
 * body wrapping one of these (plus 24 for the first child in a group). Every other entry gives
 * null.
 */
fun ChatListEntry.computeOffset(): Int? = when (this) {
    is AssistantBlock -> (block as? SegmentKey)
        ?.takeIf { it.segment.tone == ChatMessageBodyTone.Primary }
        ?.let { topSpacingDp }
    is MarkdownUnit -> takeIf {
        // Owner keys with ":browser:" are excluded unless they also contain ":final:", which keeps
        // browser step units from becoming anchors.
        colorRole == ChatMarkdownColorRole.Primary &&
            (!source.ownerKey.contains(":browser:") || source.ownerKey.contains(":final:"))
    }?.topSpacingDp
    is BrowserSegment -> takeIf {
        placement == ChatBrowserSegmentPlacement.Final &&
            segment.tone == ChatMessageBodyTone.Primary
    }?.topSpacingDp
    is MultiModelBody -> (body as? AssistantEntry)
        ?.let { assistantEntry -> assistantEntry.entry.computeOffset()?.let { it + if (firstInGroup) 24 else 0 } }
    else -> null
}
