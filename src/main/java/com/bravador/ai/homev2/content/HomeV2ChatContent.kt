/*
 * Composable helpers that build the home screen chat panel's remembered state: panel, overlay and
 * playback holders, the processed message list with render descriptors, list and Mermaid rendering
 * resources, history-loading fades, markdown layout limits and the message action menu. Messages
 * pass through identity reconciliation, multi-model selection restoration and duplicate merging
 * before the display cache and render cache turn them into descriptors. Most caches, the list
 * state and the Mermaid pool are keyed on messageListViewportKey, so changing that key discards
 * them together and starts fresh. Action menu callbacks recheck the target against the
 * controller's latest state before acting.
 */
package com.bravador.ai.homev2.content

import android.widget.FrameLayout
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import chat.render.ChatMessageRenderDescriptor
import chat.render.MarkdownLayoutKey
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatLogSanitizer
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageActionMenu
import com.bravador.ai.chat.ChatMessageActionMenuPresentation
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatReadAloudPhase
import com.bravador.ai.chat.ChatSelectionState
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.MermaidPreviewDiskCache
import com.bravador.ai.chat.MermaidStaticPreviews
import com.bravador.ai.chat.MermaidWebViewPool
import com.bravador.ai.chat.RecentPositionCache
import com.bravador.ai.chat.buildChatMessageLabel
import com.bravador.ai.chat.buildReadAloudText
import com.bravador.ai.chat.findActivity
import com.bravador.ai.chat.historyDisplayContract
import com.bravador.ai.chat.mergeDuplicateMessages
import com.bravador.ai.chat.rememberChatHistoryTransition
import com.bravador.ai.chat.resolveMenuText
import com.bravador.ai.chat.shouldLoadOlderHistory
import com.bravador.ai.chat.multichat.MultiChatMessageSemanticsPolicy
import com.bravador.ai.chat.rendering.data.ActionStateMapper
import com.bravador.ai.chat.rendering.data.ChatMessageDisplayCache
import com.bravador.ai.chat.rendering.data.ChatMessageRenderCache
import com.bravador.ai.chat.rendering.data.LiveMessageReconciler
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import com.bravador.ai.chat.rendering.ui.ChatMessageListStablePrefetchStrategy
import com.bravador.ai.chat.rendering.ui.MutableMapHolder
import com.bravador.ai.homev2.container.effects.HomeV2EffectsState
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

/**
 * Remembered with no keys, so one instance lives as long as this call site stays in composition
 * and is never reset by argument changes; the two functions below follow the same pattern.
 */
@Composable
internal fun rememberHomeV2ChatScrollState(): ChatPanelState = remember {
    ChatPanelState()
}

@Composable
internal fun rememberHomeV2ChatOverlayState(): ChatOverlayState = remember {
    ChatOverlayState()
}

@Composable
internal fun rememberHomeV2ChatPlaybackState(): HomeV2ChatPlaybackState = remember {
    HomeV2ChatPlaybackState()
}

/**
 * Runs messages through three remembered stages (reconcile, restore selections, merge duplicates)
 * and then maps them to render descriptors, returning both intermediate and final lists.
 */
@Composable
internal fun rememberHomeV2ChatMessagePresentation(
    messageListViewportKey: String?,
    accountId: String?,
    messages: List<ChatMessage>,
    chatMode: ChatMode,
    selectedModels: List<String>,
    isGenerating: Boolean,
): HomeV2ChatMessagePresentation {
    // Keyed only on the viewport key, so the reconciler keeps its state across message updates and
    // is replaced only when the viewport changes.
    val liveMessageReconciler = remember(messageListViewportKey) { LiveMessageReconciler() }
    // Reruns whenever the incoming list or the generating flag changes; downstream stages are
    // keyed on this result, so they rerun only when it does.
    val identityNormalizedMessages = remember(
        messages,
        isGenerating,
    ) {
        liveMessageReconciler.reconcile(
            messages = messages,
            isGenerating = isGenerating,
        )
    }
    val restoredMessages = remember(
        identityNormalizedMessages.messages,
        chatMode,
        selectedModels,
    ) {
        // Selections are restored against the chosen models only in MultiModel mode; in any other
        // mode an empty model list is passed.
        MultiChatMessageSemanticsPolicy.restoreUserSelections(
            messages = identityNormalizedMessages.messages,
            selectedModels = if (chatMode == ChatMode.MultiModel) selectedModels else emptyList(),
        )
    }
    val interactionNormalizedMessages = remember(restoredMessages) {
        mergeDuplicateMessages(restoredMessages)
    }
    val normalizedMessages = interactionNormalizedMessages.messages
    val collidingNormalizedIndices = interactionNormalizedMessages.identityCollisions
    // Keyed on the viewport and the collision indices, so each distinct collision set is logged
    // once per viewport instead of on every recomposition.
    LaunchedEffect(
        messageListViewportKey,
        collidingNormalizedIndices,
    ) {
        // Each index is looked up in the raw incoming list and the merged list; getOrNull plus
        // orEmpty logs an empty id when the index is past either list's end.
        interactionNormalizedMessages.identityCollisions.forEach { index ->
            logChatMessageIdentityCollision(
                sessionId = accountId,
                index = index,
                incomingId = messages.getOrNull(index)?.id.orEmpty(),
                normalizedId = normalizedMessages.getOrNull(index)?.id.orEmpty(),
            )
        }
    }
    // Both caches reset with the viewport key, so descriptors from another viewport are never
    // reused.
    val renderCache = remember(messageListViewportKey) { ChatMessageRenderCache() }
    val displayCache = remember(messageListViewportKey) { ChatMessageDisplayCache() }
    // The cache instances are keys here, so a new viewport rebuilds descriptors even if the
    // messages are equal.
    val visibleMessages = remember(
        normalizedMessages,
        chatMode,
        renderCache,
        displayCache,
    ) {
        val resolvedDisplayMessages = displayCache.resolve(normalizedMessages)
        val descriptors = resolvedDisplayMessages.map { message ->
            renderCache.getOrCreateDescriptor(
                message = message,
                chatMode = chatMode,
                buildLabel = {
                    buildChatMessageLabel(message, chatMode)
                },
            )
        }
        // Drop cached descriptors whose messages are no longer displayed.
        renderCache.descriptorsByKey.keys.retainAll(descriptors.map { descriptor -> descriptor.messageKey }.toSet())
        descriptors
    }
    // rawMessages is the reconciled list before selection restoration and merging; messages is the
    // merged list; displayMessages holds one descriptor per resolved display message.
    return HomeV2ChatMessagePresentation(
        rawMessages = identityNormalizedMessages.messages,
        messages = normalizedMessages,
        displayMessages = visibleMessages,
    )
}

/**
 * Only hashes of the session and message ids reach the log, through ChatLogSanitizer;
 * duplicate_accepted is always logged as false.
 */
private fun logChatMessageIdentityCollision(
    sessionId: String?,
    index: Int,
    incomingId: String,
    normalizedId: String,
) {
    Timber.tag("ChatIdentity").w(
        "collision key_source=identity_registry session_hash=${ChatLogSanitizer.hash(sessionId.orEmpty())} message_index=$index incoming_hash=${ChatLogSanitizer.hash(incomingId)} canonical_hash=${ChatLogSanitizer.hash(normalizedId)} duplicate_accepted=false",
    )
}

/**
 * isEmptyState is read only when the state is created; later changes to it are ignored until the
 * viewport key changes.
 */
@Composable
internal fun rememberHomeV2ChatViewportState(
    messageListViewportKey: String?,
    isEmptyState: Boolean,
): HomeV2ChatViewportState = remember(messageListViewportKey) {
    HomeV2ChatViewportState(isEmptyState = isEmptyState)
}

/**
 * Creates the list, prefetch, measurement, Mermaid and stream-announcement resources for one
 * viewport and bundles them into HomeV2EffectsState.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun rememberHomeV2ChatRenderResources(
    messageListViewportKey: String,
    screenWidthDp: Float,
): HomeV2EffectsState {
    val stablePrefetchStrategy = remember(messageListViewportKey) {
        ChatMessageListStablePrefetchStrategy()
    }
    // Tied to the viewport key, so a new viewport starts with a fresh scroll position that uses
    // the stable prefetch strategy.
    val messageListState = remember(messageListViewportKey) {
        LazyListState(
            prefetchStrategy = stablePrefetchStrategy,
        )
    }
    // Also keyed on screen width, so a width change such as rotation drops cached positions
    // measured at the old width.
    val recentPositionCache = remember(messageListViewportKey, screenWidthDp) { RecentPositionCache() }
    val measuredHeightsState = remember(messageListViewportKey) {
        MutableMapHolder()
    }
    // The literal false key never changes, so the pool is recreated only when the viewport key
    // changes; it holds at most three pooled WebViews.
    val mermaidWebViewPool = remember(messageListViewportKey, false) {
        MermaidWebViewPool(maxPoolSize = 3)
    }
    // Destroys the old pool when it is replaced by a new viewport key or when this leaves
    // composition.
    DisposableEffect(mermaidWebViewPool) {
        onDispose { mermaidWebViewPool.destroy() }
    }
    val announcedStreamLength = remember(messageListViewportKey) {
        mutableStateOf(0)
    }
    val chatActionStates = remember(messageListViewportKey) {
        mutableStateMapOf<String, AssistantOriginalVisibility>()
    }
    val chatActionStateMapper = remember(messageListViewportKey) {
        ActionStateMapper()
    }
    // Writes the given length into announcedStreamLength; messageListActions below calls it with 0
    // to reset that count.
    val updateChatActionStates = remember(messageListViewportKey) {
        { length: Int ->
            announcedStreamLength.value = length
        }
    }
    val messageListActions = remember(updateChatActionStates) {
        { updateChatActionStates(0) }
    }
    return HomeV2EffectsState(
        stablePrefetchStrategy = stablePrefetchStrategy,
        messageListState = messageListState,
        recentPositionCache = recentPositionCache,
        measuredHeightsState = measuredHeightsState,
        mermaidWebViewPool = mermaidWebViewPool,
        announcedStreamLength = announcedStreamLength,
        chatActionStates = chatActionStates,
        chatActionStateMapper = chatActionStateMapper,
        updateChatActionStates = updateChatActionStates,
        messageListActions = messageListActions,
    )
}

/**
 * Derives whether older history should load, starts that load, and computes the alphas and flags
 * for the history skeleton, content and initial loading indicator.
 */
@Composable
internal fun rememberHomeV2ChatHistoryPresentation(
    state: ChatUiState,
    chatController: HomeV2ChatContentBridge,
    messageListStartIndex: Int,
    isScrolledAwayFromBottom: Boolean,
    isLoading: Boolean,
    shouldShowEmptyState: Boolean,
): HomeV2ChatHistoryPresentation {
    val loadedSessionId = state.sessionId
    val history = state.history
    // True only when earlier messages exist before the list start, the user has scrolled away from
    // the bottom, and nothing is loading.
    val canLoadOlder = messageListStartIndex > 0 &&
        isScrolledAwayFromBottom &&
        !isLoading

    val displayContract = historyDisplayContract(
        messageListStartIndex,
        loadedSessionId,
        history.pageStartIndex,
        isScrolledAwayFromBottom,
        isLoading,
    )

    val loadOlderContract = shouldLoadOlderHistory(
        messageListStartIndex,
        loadedSessionId,
        history.pageStartIndex,
        isLoading,
        history.olderPageCursor != null,
    )

    // Restarts when the contract, loading flag or older-page cursor changes; the load is requested
    // only when the contract is true at that moment.
    LaunchedEffect(
        loadOlderContract,
        isLoading,
        history.olderPageCursor,
    ) {
        if (loadOlderContract) {
            chatController.loadOlderMessages(
                state = state,
                messageListStartIndex = messageListStartIndex,
                autoPauseVisibleAnchor = !isLoading,
            )
        }
    }

    val historyTransition = rememberChatHistoryTransition(
        displayContract,
        loadOlderContract,
    )

    val shouldPresentLoadingHistory = historyTransition.presentsLoadingHistory
    val shouldShowContent = historyTransition.showsContent
    val isLoadingOlder = historyTransition.isLoadingOlder
    // Keeps the loading presentation while a display contract exists and the transition has not
    // settled, unless older pages are loading.
    val retainLoadingHistoryPresentation = displayContract != null &&
        !historyTransition.isSettled &&
        !isLoadingOlder
    val shouldRenderLoadingHistoryPresentation = retainLoadingHistoryPresentation ||
        (shouldShowContent && !isLoadingOlder)
    val loadingHistoryEasing = remember { CubicBezierEasing(0.42f, 0f, 0.58f, 1f) }
    // Asymmetric timing: the skeleton appears instantly (0 ms) and fades out over 180 ms with an
    // ease-in-out curve.
    val loadingHistorySkeletonAlpha by animateFloatAsState(
        targetValue = if (shouldRenderLoadingHistoryPresentation) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (shouldRenderLoadingHistoryPresentation) 0 else 180,
            easing = loadingHistoryEasing,
        ),
        label = "chatHistorySkeletonAlpha",
    )
    // Content hides instantly while the loading presentation is retained or the transition asks to
    // hide it, then fades back in over 180 ms.
    val shouldHideLoadingHistoryContent = retainLoadingHistoryPresentation ||
        historyTransition.hidesContent
    val loadingHistoryContentAlpha by animateFloatAsState(
        targetValue = if (shouldHideLoadingHistoryContent) 0f else 1f,
        animationSpec = tween(
            durationMillis = if (shouldHideLoadingHistoryContent) 0 else 180,
            easing = loadingHistoryEasing,
        ),
        label = "chatHistoryContentAlpha",
    )

    // Shown when older history can load or the empty state is shown, but never while the
    // loading-history presentation itself is up.
    val shouldShowInitialLoadingIndicator = (canLoadOlder || shouldShowEmptyState) &&
        !shouldPresentLoadingHistory

    val initialLoadingIndicatorAlpha by animateFloatAsState(
        targetValue = if (shouldShowInitialLoadingIndicator) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (shouldShowInitialLoadingIndicator) 0 else 90,
        ),
        label = "chatInitialLoadingIndicatorAlpha",
    )

    // Keyed only on shouldPresentLoadingHistory, so the controller hears about the transition when
    // that flag flips, not on every other transition change.
    LaunchedEffect(shouldPresentLoadingHistory) {
        chatController.onHistoryTransitionChanged(historyTransition)
    }
    // shouldRenderInitialLoadingIndicator keeps the indicator composed during its 90 ms fade-out,
    // until alpha drops to 0.01 or below.
    return HomeV2ChatHistoryPresentation(
        shouldPresentLoadingHistory = shouldPresentLoadingHistory,
        shouldReserveLoadingHistoryPresentation = retainLoadingHistoryPresentation ||
            shouldShowContent,
        loadingHistorySkeletonAlpha = loadingHistorySkeletonAlpha,
        loadingHistoryContentAlpha = loadingHistoryContentAlpha,
        shouldShowInitialLoadingIndicator = shouldShowInitialLoadingIndicator,
        shouldRenderInitialLoadingIndicator = shouldShowInitialLoadingIndicator ||
            initialLoadingIndicatorAlpha > 0.01f,
        initialLoadingIndicatorAlpha = initialLoadingIndicatorAlpha,
    )
}

/**
 * Computes the markdown text width after padding and side spacing and turns it into render limits;
 * for example a 400 dp max width in a non-MultiModel mode gives 400 - 32 - 22 = 346 dp, which at
 * density 2.5 rounds to 865 px, while MultiModel gives 368 dp, or 920 px.
 */
@Composable
internal fun rememberHomeV2ChatMarkdownLayoutKey(
    maxWidth: Dp,
    density: Density,
    screenWidthDp: Int,
    baseFontSizeSp: Float,
    chatMode: ChatMode,
): MarkdownLayoutKey {
    val markdownHorizontalPadding = 16.dp
    val messageListSideBreathing = if (chatMode == ChatMode.MultiModel) {
        0.dp
    } else {
        22.dp
    }
    val markdownLayoutWidthDp = (
        maxWidth - markdownHorizontalPadding * 2 - messageListSideBreathing
        ).coerceAtLeast(0.dp)
    // Keyed on the three inputs that determine the dp width, so the pixel width is recomputed only
    // when one of them changes.
    val markdownLayoutWidthPx = remember(maxWidth, density.density, chatMode) {
        with(density) {
            markdownLayoutWidthDp.toPx().roundToInt()
        }
    }
    // The effective font size passed on is fontScale times the base size, e.g. 1.15 × 16 sp =
    // 18.4; limits are rebuilt when width, screen width, density, font scale or base size change.
    return remember(markdownLayoutWidthPx, screenWidthDp, density.density, density.fontScale, baseFontSizeSp) {
        ChatMarkdownRenderPlanner.createRenderLimits(
            density.fontScale * baseFontSizeSp,
            density.density,
            markdownLayoutWidthPx,
            screenWidthDp,
        )
    }
}

/**
 * Reads the controller's current state instead of the composed state, so a callback fired after
 * messages or the session changed checks the target against what is live now.
 */
internal fun isChatMessageVisible(
    chatController: ChatController,
    presentation: ChatMessageActionMenuPresentation,
): Boolean {
    val latestChatState = chatController.stateHolder.state.value
    return presentation.target.isApplicable(
        sessionId = latestChatState.sessionId,
        messages = latestChatState.messages,
        isGenerating = latestChatState.isGenerating,
    )
}

/**
 * Runs when visibility changes; on hide it notifies the overlay controller and then calls the
 * newest onHidden, which rememberUpdatedState supplies without restarting the effect.
 */
@Composable
internal fun HomeV2ChatVisibilityEffect(
    visible: Boolean,
    presentationScope: CoroutineScope,
    chatActionMenuPresentationController: ChatOverlayState,
    onHidden: () -> Unit,
) {
    val latestOnHidden = rememberUpdatedState(newValue = onHidden)
    LaunchedEffect(visible) {
        if (!visible) {
            chatActionMenuPresentationController.onHidden(presentationScope)
            latestOnHidden.value()
        }
    }
}

/**
 * Wires the message action menu, building the menu text and read-aloud text and wrapping each
 * action with dismissal and, where needed, a live visibility check.
 */
@Composable
internal fun HomeV2ChatActionMenu(
    presentation: ChatMessageActionMenuPresentation,
    state: ChatUiState,
    chatController: ChatController,
    renderDescriptors: List<ChatMessageRenderDescriptor>,
    anchorBounds: Rect,
    containerSize: IntSize,
    inlineSelection: ChatSelectionState,
    readingMessageId: String?,
    readAloudPhase: ChatReadAloudPhase?,
    onDismiss: () -> Unit,
    onEdit: (String) -> Unit,
    copyChatTextToClipboard: (String, String) -> Unit,
    onDismissKeyboard: () -> Unit,
    readAloud: (String, String) -> Unit,
    onTranslate: (String) -> Unit,
    onWebPreviewOpenInAppBrowser: (String) -> Unit,
    openChatShare: (String) -> Unit,
    onSelectText: (() -> Unit)?,
) {
    val messageId = presentation.messageId
    val target = presentation.target
    val message = target.message
    // Matched by message id; null when the message has no descriptor, in which case menu text is
    // still resolved.
    val descriptor = renderDescriptors.firstOrNull { it.message.id == messageId }
    val readAloudText = remember(target) { buildReadAloudText(message) }
    // A pending descriptor yields no menu text, so text-based actions have nothing to work on
    // until it settles.
    val menuText = if (descriptor != null && descriptor.isPending) {
        null
    } else {
        resolveMenuText(message, state.textOptions)
    }
    val menuPresentation = presentation.withMenuText(menuText)
    // Assistant messages offer no actions while a reply is still being generated.
    val actionsEnabled = message.role == ChatMessageRole.User || !state.isGenerating
    // The selection callback is null when the caller gives none; otherwise it runs only if the
    // target still applies.
    val onSelect: (() -> Unit)? = if (onSelectText != null) {
        {
            if (isChatMessageVisible(chatController, presentation)) {
                onSelectText()
            }
        }
    } else {
        null
    }
    // Only the message currently being read gets the read-aloud phase; every other message's menu
    // receives null.
    val currentReadAloudPhase = if (readingMessageId == messageId) readAloudPhase else null
    // Callbacks are passed by position, so their order must match ChatMessageActionMenu's
    // parameters. Copy, read aloud and share act only if the target still applies but dismiss
    // either way, while edit, translate and link opening dismiss first.
    ChatMessageActionMenu(
        menuPresentation,
        actionsEnabled,
        anchorBounds,
        containerSize,
        { onDismiss() },
        { text: String ->
            onDismiss()
            onEdit(text)
        },
        { text: String ->
            if (isChatMessageVisible(chatController, presentation)) {
                copyChatTextToClipboard(presentation.messageId, text)
            }
            onDismiss()
        },
        { selectionTargetId: String ->
            onDismissKeyboard()
            // The keyboard is dismissed before inline selection starts, and the menu closes after
            // it.
            inlineSelection.activate(selectionTargetId)
            onDismiss()
        },
        { readMessageId: String ->
            if (isChatMessageVisible(chatController, presentation)) {
                readAloud(readMessageId, readAloudText)
            }
            onDismiss()
        },
        currentReadAloudPhase,
        {
            if (isChatMessageVisible(chatController, presentation)) {
                openChatShare(presentation.messageId)
            }
            onDismiss()
        },
        { language: String ->
            onDismiss()
            onTranslate(language)
        },
        { url: String ->
            onDismiss()
            inlineSelection.clear()
            onWebPreviewOpenInAppBrowser(url)
        },
        onSelect,
    )
}

/**
 * Returns a Mermaid preview renderer bound to the activity's content frame and a disk cache
 * session for the account and conversation, or null when previews can't run.
 */
@Composable
internal fun rememberHomeV2MermaidPreviews(
    enabled: Boolean,
    accountId: String,
    conversationId: String?,
): MermaidStaticPreviews? {
    // Inactive when disabled, when the account is blank, when the conversation is null or blank,
    // or in inspection mode.
    val isInactive = if (
        enabled &&
        accountId.isNotBlank() &&
        conversationId != null &&
        conversationId.isNotBlank()
    ) {
        LocalInspectionMode.current
    } else {
        true
    }
    if (isInactive) {
        return null
    }
    val context = LocalContext.current
    // Without a host activity or its content FrameLayout there is nowhere to attach previews, so
    // null is returned.
    val activity = findActivity(context) ?: return null
    val contentLayout = activity.findViewById<FrameLayout>(android.R.id.content) ?: return null
    val presentationScope = rememberCoroutineScope()
    // The cache's scope uses a SupervisorJob on Main.immediate, so one failing child job does not
    // cancel the others.
    val diskCache = remember(context) {
        // Shared across compositions; created once from the application cache directory.
        MermaidPreviewDiskCache.instance ?: MermaidPreviewDiskCache(
            File(context.applicationContext.cacheDir, "chat-mermaid-production-v1"),
            CoroutineScope(Dispatchers.Main.immediate + SupervisorJob()),
        ).also { MermaidPreviewDiskCache.instance = it }
    }
    // Among the keys, only the disk cache, account and conversation can change, so a new session
    // is opened whenever one of them does.
    val previewSession = remember(diskCache, "https://web.example", accountId, conversationId) {
        diskCache.sessionFor(accountId, conversationId)
    }
    val previews = remember(presentationScope, contentLayout, previewSession) {
        MermaidStaticPreviews(presentationScope, contentLayout, previewSession)
    }
    // On disposal, the previews are torn down before their disk cache session is released.
    DisposableEffect(diskCache, previewSession, previews) {
        onDispose {
            previews.dispose()
            diskCache.release(previewSession)
        }
    }
    return previews
}
